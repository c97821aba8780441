package com.dratero.android.locker;

import hk.com.dratero.android.R;

/**
 * Put your drawable ids into this class.
 *
 */
public final class DrawableIds {
	/**
	 * Both ids point to unlock-list drawables, the plain variant and the "on" variant.
	 */
	public static final int lockIcon = R.drawable.camera_bg;
	public static final int unlockIcon = R.drawable.camera;
}
