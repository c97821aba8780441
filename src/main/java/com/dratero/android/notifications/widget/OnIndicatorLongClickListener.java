/*
 * Callback that receives the index of the long-pressed PageIndicatorView segment, taken from that
 * child's position tag.
 */
package com.dratero.android.notifications.widget;

public interface OnIndicatorLongClickListener {
	public void onIndicatorLongClick(int index);
}
