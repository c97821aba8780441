/*
 * Exposes four drawable resource ids under two names each. Upper-case constants are set in the
 * static block and lower-case aliases inline, so each pair holds the same id. All fields are
 * assigned during class initialization and never change afterwards.
 */
package com.dratero.android.notifications;

import hk.com.dratero.android.R;

public final class DrawableResIds {
	public static final int ARROW_LEFT_LIGHT;
	public static final int ARROW_LEFT_NORMAL;
	public static final int BTN_ALERTSTYLE_SELECTED;
	public static final int LISTVIEW_ITEM_SELECT;
	public static final int touchedBackground = R.drawable.arrow_left_light;
	public static final int normalBackground = R.drawable.arrow_left_normal;
	public static final int alert_style_selected = R.drawable.btn_alertstyle_selected;
	public static final int itemBackground = R.drawable.listview_item_select;
	static {
		ARROW_LEFT_LIGHT = R.drawable.arrow_left_light;
		ARROW_LEFT_NORMAL = R.drawable.arrow_left_normal;
		BTN_ALERTSTYLE_SELECTED = R.drawable.btn_alertstyle_selected;
		LISTVIEW_ITEM_SELECT = R.drawable.listview_item_select;
	}
}
