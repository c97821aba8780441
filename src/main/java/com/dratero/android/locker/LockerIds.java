/*
 * Aliases the view ids the lock screen code looks up, grouped by the layout that holds them.
 * Several names share one id: pages and lockerContent, pageMain and ios7_page_main, trackView and
 * status_icon, widget_container and widget_linea_layout, passcodeTitle and titleText, and the four
 * passcode slots with the four settings dots. Changing one of these ids changes every alias of it.
 */
package com.dratero.android.locker;

import hk.com.dratero.android.R;

/**
 * View ids of the lock screen and its passcode screens.
 */
public final class LockerIds {
	// main window (ios7_main)
	public static final int statusBar = R.id.statusbar;
	public static final int pages = R.id.lock_pages;
	public static final int pageMain = R.id.pageMain;
	/**
	 * Same id as pageMain, so either name finds the same view.
	 */
	public static final int ios7_page_main = R.id.pageMain;
	/** The camera grabber at the bottom right is the track the push-up starts from. */
	public static final int trackView = R.id.status_icon;

	// main page (ios7_page_main)
	public static final int digital_clock = R.id.digital_clock;
	public static final int date_text = R.id.date_text;
	public static final int title_text = R.id.title_text;
	public static final int subtitle_text = R.id.subtitle_text;
	public static final int highlight_text = R.id.highlight;
	/**
	 * Same id as trackView, so the push-up track and this icon are one view.
	 */
	public static final int status_icon = R.id.status_icon;
	public static final int bottom_view = R.id.bottom_view;
	public static final int battery_view = R.id.battery;
	public static final int info_text = R.id.info_text;
	public static final int widget_container = R.id.widget_container;
	/**
	 * Same id as widget_container.
	 */
	public static final int widget_linea_layout = R.id.widget_container;
	public static final int widget_touch_area = R.id.widget_touch_area;
	public static final int seekbar_container = R.id.volume_widget_seekbar_layout;
	public static final int volume_seekbar = R.id.volume_seek;
	public static final int center_page = R.id.page_center;

	// notification centre (ios7_page_center, notification item)
	public static final int notificationView = R.id.fm_lock_notification;
	public static final int labelOne = R.id.line;
	public static final int labelTwo = R.id.bottom_line;
	public static final int notification_content = R.id.notification_row;
	public static final int notification_icon = R.id.notice_image;
	public static final int notification_title = R.id.notice_title;
	public static final int notification_body = R.id.notice_content;
	public static final int notification_time = R.id.time;
	public static final int notification_unlock = R.id.sild_unlock_view;
	public static final int notification_scroller = R.id.scrollerSildView;
	public static final int notification_badge = R.id.message_count_text;
	public static final int notification_top_bar = R.id.top_line;
	public static final int notification_bottom_bar = R.id.bottomLine;

	// passcode page (ios7_passcode_page, ios7_keypad_layout, ios7_passcode_edits_layout)
	public static final int keyPad = R.id.keyPad;
	public static final int passcodeEdits = R.id.passcode_edits_layout;
	/**
	 * Same id as titleText on the settings screen.
	 */
	public static final int passcodeTitle = R.id.password_title;
	public static final int deleteButton = R.id.delete;
	public static final int emergencyButton = R.id.bt_emergency;
	public static final int bottomBar = R.id.bottom_layout;
	/**
	 * The lock screen keypad's digit ids are spelled out in words; the settings screen uses its
	 * own m-prefixed ids below, so the two keypads are looked up separately.
	 */
	public static final int key0 = R.id.zero;
	public static final int key1 = R.id.one;
	public static final int key2 = R.id.two;
	public static final int key3 = R.id.three;
	public static final int key4 = R.id.four;
	public static final int key5 = R.id.five;
	public static final int key6 = R.id.six;
	public static final int key7 = R.id.seven;
	public static final int key8 = R.id.eight;
	public static final int key9 = R.id.nine;
	/**
	 * The four passcode slots; the settings screen reuses these same ids as passcodeDot1 to
	 * passcodeDot4.
	 */
	public static final int passcode_button_1 = R.id.pass_ed_1;
	public static final int passcode_button_2 = R.id.pass_ed_2;
	public static final int passcode_button_3 = R.id.pass_ed_3;
	public static final int passcode_button_4 = R.id.pass_ed_4;

	// passcode settings screen (set_iphone_lock_password)
	public static final int titleText = R.id.password_title;
	public static final int hintText = R.id.prompt_text;
	public static final int errorText = R.id.elp_screenlocker_password_error_message;
	/**
	 * Same ids as passcode_button_1 to passcode_button_4, so both screens' layouts must give their
	 * four digits these ids.
	 */
	public static final int passcodeDot1 = R.id.pass_ed_1;
	public static final int passcodeDot2 = R.id.pass_ed_2;
	public static final int passcodeDot3 = R.id.pass_ed_3;
	public static final int passcodeDot4 = R.id.pass_ed_4;
	/**
	 * The left key of the settings keypad is its backspace.
	 */
	public static final int leftButton = R.id.backspace;
	public static final int digit0Button = R.id.mZero;
	public static final int digit1Button = R.id.mOne;
	public static final int digit2Button = R.id.mTwo;
	public static final int digit3Button = R.id.mThree;
	public static final int digit4Button = R.id.mFour;
	public static final int digit5Button = R.id.mFive;
	public static final int digit6Button = R.id.mSix;
	public static final int digit7Button = R.id.mSeven;
	public static final int digit8Button = R.id.mEight;
	public static final int digit9Button = R.id.mNine;

	// settings
	public static final int timeLabel = R.id.view_settings_item_checkmark;
	/**
	 * Same id as pages, the container of the lock screen's pages.
	 */
	public static final int lockerContent = R.id.lock_pages;
}
