/*
 * LinearLayout that reports each touch-down to a TimeoutResetListener before the normal intercept
 * handling, so touches inside it restart a timeout. It only observes: the result is whatever
 * LinearLayout returns.
 */
package com.dratero.android.locker.theme.ios7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class WidgetLineaLayout extends LinearLayout {



    private TimeoutResetListener callBack;


    private final String tag = "WidgetLineaLayout";


    public WidgetLineaLayout(Context context) {
        super(context);
    }

    public WidgetLineaLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // setCallBack must have been called before the first touch arrives.
                callBack.resetTimeout();
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    public void setCallBack(TimeoutResetListener callBack){
        this.callBack = callBack;
    }
}
