/*
 * Callback given a MotionEvent that returns a boolean result.
 */
package com.dratero.android.notifications.statusbar;

import android.view.MotionEvent;

public interface TouchInterceptor {
    boolean interceptTouch(MotionEvent event);
}
