/*
 * Gives library names to R view ids, which AbsSettingsActivity looks up for its frame and
 * IosLikeListAdapter sets on the rows it builds in code. Several names differ from the resource
 * names they point to, so check the right-hand side when matching a layout.
 */
package cn.belrotor.ioslikeui;

import hk.com.dratero.android.R;

/**
 * View ids of the library's layouts and generated rows.
 */
public class IdRes {
	// dialog (iphone_dlg, iphone_dlg_ex and their content layouts)
	public static final int title = R.id.title;
	/**
	 * Points to the dialog's root view id, not to a drawable.
	 */
	public static final int background = R.id.iphone_dlg;
	public static final int content = R.id.content;
	public static final int message = R.id.message;
	public static final int icon = R.id.icon;
	public static final int buttons = R.id.button_layout;
	// option rows of the action sheet (iphone_alert_dlg_item)
	public static final int option_text = R.id.option_text;
	public static final int option_content = R.id.option_content;
	public static final int option_indicator = R.id.option_indicator;
	// settings screen (ios_abs_setting_activity) and its navigation bar (ios_like_navigation_bar)
	public static final int status_bar_container = R.id.statusbar_layout;
	public static final int navigationBar = R.id.navigation_bar;
	public static final int leftArrow = R.id.arrowLeft;
	/**
	 * Points to the arrowLeftAlpha view, despite the name.
	 */
	public static final int rightArrow = R.id.arrowLeftAlpha;
	public static final int leftButton = R.id.buttonLeft;
	public static final int rightButton = R.id.buttonRight;
	public static final int leftHighlightButton = R.id.buttonLeftAlpha;
	public static final int rightHighlightButton = R.id.buttonRightAlpha;
	/**
	 * The navigation bar title that AbsSettingsActivity keeps in step with the screen title.
	 */
	public static final int leftLabel = R.id.title_text;
	public static final int rightLabel = R.id.sub_title;
	public static final int scrollView = R.id.scrollView;
	/**
	 * The scrolling column filled by addView; linearContainer holds addLinearView's views.
	 */
	public static final int settingsMain = R.id.ioslikeui_settings_main;
	public static final int linearContainer = R.id.linearContainer;
	// rows of IosLikeListContainer
	public static final int headerContent = R.id.list_container_header_content;
	public static final int headerText = R.id.list_container_header_text;
	public static final int listView = R.id.listView;
	public static final int description = R.id.description;
	/**
	 * IosLikeListAdapter.createRow sets this id and the five below, together with icon, on views
	 * made in code, not inflated from a layout.
	 */
	public static final int rowLayout = R.id.iosLikeRowLayout;
	public static final int rowTitle = R.id.text;
	public static final int summary = R.id.summary;
	public static final int checkMark = R.id.view_settings_item_checkmark;
	public static final int arrow = R.id.arrow;
	public static final int toggleButton = R.id.toggleButton;
}
