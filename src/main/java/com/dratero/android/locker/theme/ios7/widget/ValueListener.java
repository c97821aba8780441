/*
 * Callback that delivers a new integer value when the source's value changes.
 */
package com.dratero.android.locker.theme.ios7.widget;

public interface ValueListener {
	public void onValueChanged(int val);
}
