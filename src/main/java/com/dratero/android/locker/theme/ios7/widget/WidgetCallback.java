/*
 * Callback that TouchAreaHandler fires when a WidgetTouchArea's delayed message 101 arrives.
 */
package com.dratero.android.locker.theme.ios7.widget;

public interface WidgetCallback {

	public void onTrigger();
}
