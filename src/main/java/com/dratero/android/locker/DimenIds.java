/*
 * Maps dimension resource ids to named constants; LockerPrefs reads both icon sizes to compute
 * scaled dimensions.
 */
package com.dratero.android.locker;

import hk.com.dratero.android.R;

/**
 * Put your dimension ids into this class.
 *
 */
public final class DimenIds {
	public static final int clockSize = R.dimen.clock_size;
	public static final int textSize = R.dimen.text_size;
	
	public static final int iconSizeLarge = R.dimen.icon_size_large;
	public static final int iconSizeSmall = R.dimen.icon_size_small;
}
