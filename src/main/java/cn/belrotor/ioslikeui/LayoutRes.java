/*
 * Gives names to the layout ids of the dialogs, the option and menu rows and the settings
 * activity, so that code in this package reaches them through one class.
 */
package cn.belrotor.ioslikeui;

import hk.com.dratero.android.R;

public class LayoutRes {
	public static final int dialogRow = R.layout.iphone_dlg;
	public static final int dialogStacked = R.layout.iphone_dlg_ex;
	public static final int content = R.layout.iphone_dlg_middle_view;
	public static final int compactContent = R.layout.iphone_dlg_middle_noicon_view;
	public static final int option_item = R.layout.iphone_alert_dlg_item;
	/** A text row of ItemListAdapter. */
	public static final int ITEM = R.layout.ios_like_bottom_popup_menu_item;
	public static final int settingsActivity = R.layout.ios_abs_setting_activity;
}
