/*
 * Holds one int constant, DISMISS_ANIMATION, assigned once in a static initializer.
 */
package com.dratero.android.notifications;

public final class IntegerResIds {
	public static final int DISMISS_ANIMATION;
	static {
		DISMISS_ANIMATION = 2130968608;
	}
}
