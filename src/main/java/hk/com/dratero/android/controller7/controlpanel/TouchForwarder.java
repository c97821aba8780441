/*
 * Touch listener for the panel handle that hands every event to
 * PushViewGestureListener.handleTouch and returns whether it consumed it.
 */
package hk.com.dratero.android.controller7.controlpanel;

import android.view.MotionEvent;
import android.view.View;

class TouchForwarder implements View.OnTouchListener {
    final PushViewGestureListener outer;

    TouchForwarder(PushViewGestureListener pushviewgesturelistener) {
        super();
        outer = pushviewgesturelistener;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionevent) {
        return outer.handleTouch(motionevent);
    }
}
