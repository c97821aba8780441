/*
 * Callback handed a MotionEvent, answering with a boolean result.
 */
package com.dratero.android.notifications.statusbar;

import android.view.MotionEvent;

public interface TouchFilter {
    boolean filterTouch(MotionEvent event);
}
