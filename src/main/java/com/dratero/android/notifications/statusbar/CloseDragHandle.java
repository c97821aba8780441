package com.dratero.android.notifications.statusbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * The handle at the bottom of the pull-down panel. It keeps the whole drag for itself, so its
 * touch listener (the panel's) can push the panel back up.
 */
public class CloseDragHandle extends FrameLayout {
    NotificationStatusBar owner;

    public CloseDragHandle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return owner != null;
    }
}
