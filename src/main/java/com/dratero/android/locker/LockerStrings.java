/*
 * Maps the lock screen's preference keys and on-screen labels to string resource ids, grouped by
 * the screen that uses them. Each field holds only an int id, and the text comes from the
 * resources at run time. Many fields share one resource, so editing a string in the resources
 * changes every field that points at it, while repointing one field leaves its partners as they
 * were.
 */
package com.dratero.android.locker;

import hk.com.dratero.android.R;

/**
 * String ids of the lock screen and its settings: preference keys first, then labels.
 */
public final class LockerStrings {
	// preference keys; LockerPrefs names each accessor after the field it reads
	public static final int lockEnabledKey = R.string.lock_screen_open;
	/**
	 * Each key field stores an R.string id, not the key text, so any code that stores a setting
	 * under the resolved text loses earlier saved values if that resource's text is changed.
	 */
	public static final int vibrateKey = R.string.screenlocker_lock_sounds_open_key;
	public static final int dateKey = R.string.screenlocker_custom_lock_sounds_open_key;
	public static final int sensorKey = R.string.screenlocker_unlock_sounds_open_key;
	public static final int weatherKey = R.string.screenlocker_custom_unlock_sounds_open_key;
	public static final int clockKey = R.string.screenlocker_charge_sounds_open_key;
	public static final int batteryKey = R.string.screenlocker_custom_charge_sounds_open_key;
	public static final int sleepKey = R.string.screenlocker_system_voice_key;
	public static final int calendarKey = R.string.camera_show_hit_switch_key;
	public static final int musicKey = R.string.emergency_show_hit_switch_key;
	public static final int alarmKey = R.string.miss_call_notification_key;
	public static final int mmsKey = R.string.mms_notification_key;
	public static final int optionKey = R.string.sild_lock_open_key;
	public static final int ownerNameKey = R.string.slider_string_key;
	public static final int maxCountKey = R.string.locker_debug_check_launcher_key;

	// lock screen
	public static final int defaultLockText = R.string.elp_screenlocker_slide_to_unlock;
	/**
	 * defaultLockText, defaultOwnerName and slideToUnlock all resolve to the same resource, so all
	 * three show identical text until one of them is pointed elsewhere.
	 */
	public static final int defaultOwnerName = R.string.elp_screenlocker_slide_to_unlock;
	public static final int slideToUnlock = R.string.elp_screenlocker_slide_to_unlock;
	/**
	 * FmHighlightTextView.setEmergency swaps its text between this and slideToUnlock, so the two
	 * should read as a matching pair of slide hints.
	 */
	public static final int slideForEmergency = R.string.elp_screenlocker_slide_for_emergency0;
	/**
	 * FmNewHighlightTextView sets this on each notification row, separate from the main page's
	 * unlock hint.
	 */
	public static final int slideToView = R.string.elp_screenlocker_slide_to_see;
	public static final int battery_level_format = R.string.elp_screenlocker_battery_meter_format;
	public static final int emergency_title_suffix = R.string.elp_screenlocker_phone_stop;
	/**
	 * emergency_subtitle and tooManyAttemptsMessage below share one resource, so rewording either
	 * message rewords both.
	 */
	public static final int emergency_subtitle = R.string.elp_screenlocker_try_again_time;
	public static final int emergencyCall = R.string.elp_screenlocker_emergency_call;
	public static final int enterPasscode = R.string.elp_screenlocker_please_input_your_password;
	public static final int ok = R.string.ok;
	public static final int cancel = R.string.cancel;
	public static final int delete = R.string.delete;
	/**
	 * passcode_cancel and passcode_delete are the same ids as cancel and delete just above, so the
	 * passcode pad's buttons always match the general buttons.
	 */
	public static final int passcode_cancel = R.string.cancel;
	public static final int passcode_delete = R.string.delete;

	// passcode settings
	public static final int verifyPasscodeTitle = R.string.elp_screenlocker_input_password_title;
	public static final int changePasscodeTitle = R.string.elp_screenlocker_change_passcode;
	public static final int newPasscodeTitle = R.string.elp_screenlocker_input_new_password;
	public static final int reenterPasscodeTitle = R.string.elp_screenlocker_re_enter_your_password;
	public static final int passcodeMismatchError = R.string.elp_screenlocker_password_try_again;
	public static final int samePasscodeError = R.string.elp_screenlocker_cannot_re_use_passcode;
	/**
	 * Used as a format string, so any change to the resource must keep the placeholders its
	 * callers fill in.
	 */
	public static final int wrongAttemptsFormat = R.string.elp_screenlocker_password_error_message;
	public static final int tooManyAttemptsMessage = R.string.elp_screenlocker_try_again_time;
	public static final int doneLabel = R.string.icon_design_done;
	public static final int requirePasscodeTitle = R.string.elp_screenlocker_requier_passcode;
	public static final int requirePasscodeDescription = R.string.elp_screenlocker_require_passcode_description;
	public static final int SCREEN_LOCK_TITLE = R.string.elp_screenlocker_screen_lock;
	public static final int PASSWORD_ENABLED = R.string.elp_screenlocker_turn_passcode_off;
	public static final int PASSWORD_DISABLED = R.string.elp_screenlocker_turn_passcode_on;
	/**
	 * Six timeout labels, from immediately up to four hours, for the require-passcode choice.
	 */
	public static final int TIMEOUT_IMMEDIATE = R.string.elp_screenlocker_requier_passcode_time_immediately;
	public static final int TIMEOUT_1_MINUTE = R.string.elp_screenlocker_requier_passcode_time_1m;
	public static final int TIMEOUT_5_MINUTES = R.string.elp_screenlocker_requier_passcode_time_5m;
	public static final int TIMEOUT_15_MINUTES = R.string.elp_screenlocker_requier_passcode_time_15m;
	public static final int TIMEOUT_1_HOUR = R.string.elp_screenlocker_requier_passcode_time_1h;
	public static final int TIMEOUT_4_HOURS = R.string.elp_screenlocker_requier_passcode_time_4h;

	// Locker7pro
	public static final int settingsTitle = R.string.elp_locker7pro_app_name;
	public static final int generalDescription = R.string.elp_screenlocker_system_lock_screen_describe;
	public static final int passwordDescription = R.string.locker_shortcuts_description;
	public static final int passwordOn = R.string.elp_screenlocker_on;
	public static final int passwordOff = R.string.elp_screenlocker_off;
	public static final int setPassword = R.string.elp_screenlocker_system_lock_screen;
	/**
	 * passwordItem and passwordDialogTitle share one resource, as hintItem and hintDialogTitle do
	 * below, so the list row and its dialog always carry the same title.
	 */
	public static final int passwordItem = R.string.device_name;
	public static final int passwordDialogTitle = R.string.device_name;
	public static final int hintItem = R.string.elp_screenlocker_slider_string;
	public static final int hintDialogTitle = R.string.elp_screenlocker_slider_string;
	/**
	 * Same id as SCREEN_LOCK_TITLE in the passcode group.
	 */
	public static final int unlockScreenSettings = R.string.elp_screenlocker_screen_lock;
	public static final int disableDeviceAdmin = R.string.elp_screenlocker_clear_luncher_text;
	public static final int goHome = R.string.elp_screenlocker_lock_home_key;

	// sounds and volume
	public static final int lockSoundTitle = R.string.elp_screenlocker_lock_sounds;
	public static final int unlockSoundTitle = R.string.elp_screenlocker_unlock_sounds;
	public static final int chargeSoundTitle = R.string.elp_screenlocker_charge_sounds;
	public static final int lockSilentLabel = R.string.elp_screenlocker_custom_lock_sound_string;
	public static final int unlockSilentLabel = R.string.elp_screenlocker_custom_unlock_sound_string;
	public static final int chooseLockSoundLabel = R.string.elp_screenlocker_custom_lock_sound_choose_string;
	public static final int chooseUnlockSoundLabel = R.string.elp_screenlocker_custom_unlock_sound_choose_string;
	public static final int chooseChargeSound = R.string.elp_screenlocker_custom_charge_sound_choose_string;
	public static final int VOICE_TITLE = R.string.elp_screenlocker_system_voice_setting;

	// wallpaper and widget
	public static final int WALLPAPER_TITLE = R.string.elp_screenlocker_lock_wallpapers;
	/**
	 * WALLPAPER_SKIP_TITLE and wallpaperDialogTitle share one resource, and
	 * BUTTON_SYSTEM_WALLPAPER is the same id as fromGalleryLabel.
	 */
	public static final int WALLPAPER_SKIP_TITLE = R.string.elp_screenlocker_choose_wallpaper;
	public static final int WALLPAPER_SAVED = R.string.wallpaper_apply_success;
	public static final int WALLPAPER_LOAD_FAILED = R.string.wallpaper_apply_failure;
	public static final int WALLPAPER_CHOOSER_TITLE = R.string.elp_screenlocker_select_title;
	public static final int BUTTON_SYSTEM_WALLPAPER = R.string.elp_screenlocker_gallery;
	public static final int BUTTON_LOCK_WALLPAPER = R.string.menu_wallpaper_online;
	public static final int wallpaperDialogTitle = R.string.elp_screenlocker_choose_wallpaper;
	public static final int chooseWallpaperTitle = R.string.chooser_wallpaper;
	public static final int fromGalleryLabel = R.string.elp_screenlocker_gallery;
	/**
	 * cancelLabel resolves to the same string as BUTTON_LOCK_WALLPAPER, not to the shared cancel
	 * string used by the passcode pad.
	 */
	public static final int cancelLabel = R.string.menu_wallpaper_online;
	public static final int WIDGET_TITLE = R.string.widget_settings;
	public static final int WIDGET_DESCRIPTION = R.string.widget_desc_ios7;
	public static final int WIDGET_SIZE_ERROR = R.string.widget_prompt;
	public static final int WIDGET_SKIP_TITLE = R.string.select_widget;
}
