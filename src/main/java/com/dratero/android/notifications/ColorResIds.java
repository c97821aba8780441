package com.dratero.android.notifications;

public final class ColorResIds {
	/**
	 * Passed to getColor for the dark-theme status bar background, so it must name a packaged
	 * color.
	 */
	public static final int COLOR_ID;
	static {	
		COLOR_ID = 2131230793;
	}
}
