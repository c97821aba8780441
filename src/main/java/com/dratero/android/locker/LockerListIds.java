package com.dratero.android.locker;

import hk.com.dratero.android.R;

/**
 * Menu arrays of the lock settings screens. ResourceMenuLoader loads the arrays whose ids lie in
 * [start, end): the main screen's groups run from locker_settings0 up to locker_settings2, the
 * sub-screens' from locker_settings2 up to locker_settings_end.
 */
public final class LockerListIds {
	// Locker7pro
	public static final int generalGroup = R.array.locker_settings0;
	public static final int passwordGroup = R.array.locker_settings5;
	public static final int extraGroup = R.array.locker_settings6;
	public static final int securityGroup = R.array.locker_settings7;

	// start and end of the sub-screens' range, under the names each screen uses
	public static final int settingsMenu = R.array.locker_settings2;
	public static final int settingsMenuStyle = R.array.locker_settings_end;
	public static final int menuStyle = R.array.locker_settings2;
	public static final int menuLayout = R.array.locker_settings_end;
	public static final int MENU_ID = R.array.locker_settings2;
	public static final int ITEM_STYLE = R.array.locker_settings_end;

	public static final int GENERAL_ITEMS = R.array.locker_settings_lockscreen;
	public static final int TIMEOUT_ITEMS = R.array.locker_settings_requier_passcode;
	public static final int delayMenu = R.array.locker_settings_requier_passcode_items;
	public static final int WALLPAPER_ITEMS = R.array.locker_settings_wallpaper;
	public static final int WIDGET_ITEMS = R.array.locker_settings_widget;
	public static final int lockSoundMenu = R.array.locker_settings_locksound;
	public static final int unlockSoundMenu = R.array.locker_settings_unlocksound;
	public static final int chargeSoundItems = R.array.locker_settings_chargesound;
	public static final int VOICE_ITEMS = R.array.locker_settings_voice;
}
