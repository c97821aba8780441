/*
 * Gives the lock screen code short aliases for its layout resource ids, with the tablet passcode
 * page kept apart from the phone one.
 */
package com.dratero.android.locker;

import hk.com.dratero.android.R;

/**
 * Layouts of the lock screen and its passcode screens.
 */
public final class LayoutIds {
	public static final int ios7Main = R.layout.ios7_main;
	/**
	 * Same layout family as ios7Main; this one holds the main page's own views.
	 */
	public static final int ios7_page_main = R.layout.ios7_page_main;
	public static final int ios7PasscodePage = R.layout.ios7_passcode_page;
	/**
	 * Tablet layout of the passcode page, used in place of ios7PasscodePage.
	 */
	public static final int ios7PasscodePageTablet = R.layout.ios7_pad_passcode_page;
	public static final int keyPad = R.layout.ios7_keypad_layout;
	public static final int ios7_passcode_edits = R.layout.ios7_passcode_edits_layout;
	/**
	 * Passcode entry row of the settings screen, separate from the lock screen's row above.
	 */
	public static final int ios7SettingsPasscodeEdits = R.layout.ios7_settings_passcode_edits_layout;
	public static final int notification_item = R.layout.ios7_theme_contact_notification;
	public static final int setPasswordLayout = R.layout.locker_set_password;
}
