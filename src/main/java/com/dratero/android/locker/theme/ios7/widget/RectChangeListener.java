/*
 * Callback reporting a rectangle's new left, top, right and bottom coordinates.
 */
package com.dratero.android.locker.theme.ios7.widget;

public interface RectChangeListener {
	public void onRectChanged(int l, int t, int r, int b);
}
