/*
 * Single-method callback interface for a parameterless action; implementers decide what the action
 * does.
 */
package com.dratero.android.locker.theme.ios7.widget;

public interface ActionListener {
	public void onAction();
}
