/*
 * Callback that receives the index of the tapped PageIndicatorView segment, taken from that
 * child's position tag.
 */
package com.dratero.android.notifications.widget;

public interface OnIndicatorClickListener {
	public void onIndicatorClick(int index);
}
