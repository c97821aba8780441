/*
 * Names the drawable resources that the library's rows, dialog buttons, option sheets, segments
 * and status bar are drawn with, so code outside the R class refers to one place.
 */
package cn.belrotor.ioslikeui;

import hk.com.dratero.android.R;

public class DrawableRes {
	public static final int ITEM_BACKGROUND = R.drawable.ioslike_listview_item;
	public static final int LAST_ITEM_BACKGROUND = R.drawable.ioslike_listview_last_item;
	/**
	 * The start, end and stacked dialog buttons each have their own background, apart from the
	 * long button.
	 */
	public static final int buttonBackground = R.drawable.iphone_dlg_btn_long;
	public static final int dialogButtonStart = R.drawable.iphone_dlg_btn_left;
	public static final int dialogButtonEnd = R.drawable.iphone_dlg_btn_right;
	public static final int dialogButtonStacked = R.drawable.iphone_dlg_btn_center;
	public static final int listSelector = R.drawable.listview_selector;
	/**
	 * Option row backgrounds by place in a group; middle and bottom point to the same drawables as
	 * ITEM_BACKGROUND and LAST_ITEM_BACKGROUND.
	 */
	public static final int option_bg_single = R.drawable.ioslike_listview_single_item;
	public static final int option_bg_top = R.drawable.ioslike_listview_first_item;
	public static final int option_bg_middle = R.drawable.ioslike_listview_item;
	public static final int option_bg_bottom = R.drawable.ioslike_listview_last_item;
	/**
	 * Segment backgrounds by position, with a separate one for a single segment.
	 */
	public static final int segmentLeft = R.drawable.segment_radio_left;
	public static final int segmentMiddle = R.drawable.segment_radio_middle;
	public static final int segmentRight = R.drawable.segment_radio_right;
	public static final int segmentSingle = R.drawable.segment_button;
	public static final int status_bar_background = R.drawable.iphone_navigation_bk_color;
}
