package com.dratero.android.notifications;

import hk.com.dratero.android.R;

/**
 * Fixed resource ids that must match the packaged resources.
 */
public final class DrawableResIds {
	public static final int DRAWABLE_ID_1;
	public static final int DRAWABLE_ID_2;
	public static final int DRAWABLE_ID_3;
	public static final int DRAWABLE_ID_4;
	public static final int touchedBackground = R.drawable.arrow_left_light;
	public static final int normalBackground = R.drawable.arrow_left_normal;
	public static final int alert_style_selected = R.drawable.btn_alertstyle_selected;
	public static final int itemBackground = R.drawable.listview_item_select;
	static {
		DRAWABLE_ID_1 = R.drawable.arrow_left_light;
		DRAWABLE_ID_2 = R.drawable.arrow_left_normal;
		DRAWABLE_ID_3 = R.drawable.btn_alertstyle_selected;
		DRAWABLE_ID_4 = R.drawable.listview_item_select;
	}
}
