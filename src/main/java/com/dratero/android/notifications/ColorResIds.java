/*
 * Holds one color resource id, used by addStatusBar when the theme background is dark.
 */
package com.dratero.android.notifications;

import hk.com.dratero.android.R;

public final class ColorResIds {
	public static final int COLOR_ID;
	static {	
		COLOR_ID = R.color.launcher_activity_color;
	}
}
