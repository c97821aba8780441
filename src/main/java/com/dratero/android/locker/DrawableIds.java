package com.dratero.android.locker;

/**
 * Put your drawable ids into this class.
 *
 */
public final class DrawableIds {
	/**
	 * Both ids point to unlock-list drawables, the plain variant and the "on" variant.
	 */
	public static final int lockIcon = R.drawable.ic_list_unlock;
	public static final int unlockIcon = R.drawable.ic_list_unlock_on;
}
