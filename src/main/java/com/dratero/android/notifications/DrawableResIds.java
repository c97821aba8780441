package com.dratero.android.notifications;

/**
 * Fixed resource ids that must match the packaged resources.
 */
public final class DrawableResIds {
	public static final int DRAWABLE_ID_1;
	public static final int DRAWABLE_ID_2;
	public static final int DRAWABLE_ID_3;
	public static final int DRAWABLE_ID_4;
	public static final int touchedBackground = 2130837519;
	public static final int normalBackground = 2130837520;
	public static final int alert_style_selected = 2130837625;
	public static final int itemBackground = 2130838204;
	static {
		DRAWABLE_ID_1 = 2130837519;
		DRAWABLE_ID_2 = 2130837520;
		DRAWABLE_ID_3 = 2130837625;
		DRAWABLE_ID_4 = 2130838204;
	}
}
