/*
 * Turns touches on a PushView's handle into drag, fling and release behaviour for a window-manager
 * overlay. bindPushView attaches a TouchForwarder to the handle, and the forwarder sends every
 * event to handleTouch. handleTouch moves the event to raw screen coordinates and feeds it to a
 * GestureDetector that calls back into this class. onDown and onScroll move the overlay window's y
 * to follow the finger, while onFling or an unconsumed ACTION_UP decides whether the panel is
 * shown. Call bindPushView and setFloatingView before any touch arrives, because the callbacks use
 * both views.
 */
package hk.com.dratero.android.controller7.controlpanel;

import android.content.Context;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import hk.com.dratero.android.controller7.IdRes;
import hk.com.dratero.android.controller7.widget.FloatingView;
import hk.com.dratero.android.controller7.widget.PushView;

public class PushViewGestureListener implements GestureDetector.OnGestureListener {

    private final boolean locked = false;

    private Context context = null;
    private PushView pushView = null;
    private FloatingView floatingView = null;
    private View handleView = null;
    private GestureDetector detector = null;

    /**
     * Read once, at construction, and subtracted from the raw screen Y whenever the window's y is
     * set from a touch.
     */
    private int statusBarHeight = 0;

    public PushViewGestureListener(Context context) {
        this.context = context;
        detector = new GestureDetector(this.context, this);
        statusBarHeight = ControllerPrefs.getStatusBarHeight();
    }

    public void bindPushView(PushView pushView) {
        this.pushView = pushView;
        // The handle must exist in the PushView's layout, and its touch listener is the only way
        // events reach this class.
        handleView = this.pushView.findViewById(IdRes.handleViewId);
        handleView.setOnTouchListener(new TouchForwarder(this));
    }

    public void setFloatingView(FloatingView floatingView) {
        this.floatingView = floatingView;
    }

    public boolean handleTouch(MotionEvent event) {
        // Works on a copy, so the caller's event keeps its view-local coordinates. Because the
        // window moves under the finger, raw coordinates keep the detector's distances consistent.
        MotionEvent e = MotionEvent.obtain(event);
        e.setLocation(event.getRawX(), event.getRawY());
        boolean ret = detector.onTouchEvent(e);
        // On release, the detector returns true only when a fling was handled. A slow release or a
        // plain tap therefore falls through to the position-based decision.
        if (!ret && event.getAction() == MotionEvent.ACTION_UP) {
            pushView.getHandleView().isShown();
            // released in the upper two thirds of the screen: expand
            boolean expand = true;
            // With a 1920-pixel long side the threshold is 1280, so a release at raw Y 1000
            // expands the panel and a release at 1500 collapses it.
            if (!(event.getRawY() < ControllerPrefs.getLongSide(context) * (2f / 3f))) {
                expand = false;
            }
            pushView.setShown(expand);
        }
        return ret;
    }

    @Override
    public boolean onDown(MotionEvent event) {

        // For the same touch point, an expanded panel is placed getMoveStep pixels lower than a
        // collapsed one.
        if (pushView.isExpanded()) {
            pushView.getWindowParams().y = (int) event.getRawY() - statusBarHeight + pushView.getMoveStep();
        } else {
            pushView.getWindowParams().y = (int) event.getRawY() - statusBarHeight;
        }

        if (pushView.getVisibility() == View.GONE) {

        }

        pushView.setVisibility(View.VISIBLE);

        pushView.updateBackground();

        pushView.getWindowManager().updateViewLayout(pushView, pushView.getWindowParams());

        // Hides the floating view completely while in apps or when the launcher is on top;
        // otherwise it stays faintly visible at 10 percent alpha.
        float alpha = (floatingView.isInApps() || floatingView.isLauncherRunningTop()) ? 0f : 0.1f;
        floatingView.setAlpha(alpha);

        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        boolean expand = !pushView.getHandleView().isShown();
        // The sign of the vertical velocity decides: an upward fling (negative velocityY) shows
        // the panel and a downward fling hides it.
        expand = (velocityY < 0) ? true : false;
        pushView.setShown(expand);
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        pushView.getHandleView().startReturn();
        // The window moves only while the finger is inside a bottom band one panel-height tall.
        // With a long side of 1920 and a height of 600, raw Y must be above 1320.
        if (e2.getRawY() > ControllerPrefs.getLongSide(context) - pushView.getHeight()) {

            if (pushView.isExpanded()) {
                pushView.getWindowParams().y = (int) e2.getRawY() - statusBarHeight + pushView.getMoveStep();
            } else {
                pushView.getWindowParams().y = (int) e2.getRawY() - statusBarHeight;
            }

            //if view happens to invisible, it will never update
            pushView.setVisibility(View.VISIBLE);
            try {
                pushView.getWindowManager().updateViewLayout(pushView, pushView.getWindowParams());
            } catch (IllegalArgumentException iae) {
                //执行这步，说明是menu页面已经被隐藏，执行下面的重新addView
                Log.i("abc", "-------java.lang.IllegalArgumentException: View not attached to window manager");
                // Re-attaches the panel to the window manager and then repeats the same layout
                // update with the current params.
                pushView.addToWindow();
                pushView.getWindowManager().updateViewLayout(pushView, pushView.getWindowParams());
            }
        }
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    /**
     * Returning false lets a tap's ACTION_UP fall through to the position-based expand or collapse
     * in handleTouch.
     */
    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }
}
