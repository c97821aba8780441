package com.dratero.android.notifications;

public final class IntegerResIds {
	/**
	 * Fixed resource id, assigned once in the static block.
	 */
	public static final int INT_ID;
	static {
		INT_ID = 2130968608;
	}
}
