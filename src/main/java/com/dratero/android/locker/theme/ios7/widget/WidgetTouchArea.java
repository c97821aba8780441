/*
 * RelativeLayout that hosts a WidgetLineaLayout container and runs an inactivity timer for it.
 * After inflation it registers itself as the container's TimeoutResetListener, so every touch-down
 * inside the container re-posts message 101 ten seconds ahead. When that message arrives,
 * TouchAreaHandler calls the WidgetCallback. The container is hidden when the area is detached
 * from its window.
 */
package com.dratero.android.locker.theme.ios7.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.dratero.android.locker.LockerIds;

public class WidgetTouchArea extends RelativeLayout implements TimeoutResetListener {

    private final int state = 0;

    WidgetCallback callback;
    private final boolean enabled = false;

    private final int timeoutMillis = 10000;



    Handler handler = new TouchAreaHandler(this);

    private WidgetLineaLayout lineaLayout;

    public WidgetTouchArea(Context context) {
        super(context);
    }

    public WidgetTouchArea(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected void onFinishInflate() {
        super.onFinishInflate();
        // The inflated layout must contain widget_container as a WidgetLineaLayout, or the cast or
        // the call below fails.
        lineaLayout =  (WidgetLineaLayout)findViewById(LockerIds.widget_container);
        lineaLayout.setCallBack(this);
    }

    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        lineaLayout.setVisibility(View.GONE);
    }

    /**
     * Touches on the area itself are never consumed.
     */
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }



    public void setWidgetCallBackListener(WidgetCallback callback) {
        this.callback = callback;
    }

    public void resetTimeout() {
        // An empty container starts no timer.
        if (lineaLayout.getChildCount() == 0) {
            return;
        }
        // Removing before sending keeps at most one message pending. Example: touches at 0 s and 4
        // s fire the callback once, at 14 s.
        handler.removeMessages(101);
        handler.sendEmptyMessageDelayed(101, 10000);
    }
}
