/*
 * Declares a single callback, onPageChanged, that takes no arguments.
 */
package com.dratero.android.locker.theme.ios7.widget;

public interface PageListener {
	
	public void onPageChanged();

}
