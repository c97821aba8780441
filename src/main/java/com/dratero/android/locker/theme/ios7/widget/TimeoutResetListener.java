/*
 * Callback asked to restart an inactivity timeout; WidgetLineaLayout calls it on each touch-down.
 */
package com.dratero.android.locker.theme.ios7.widget;

public interface TimeoutResetListener {

    public void resetTimeout();
}
