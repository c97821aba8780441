/*
 * Maps the array resources behind the notification settings and filters to constants named for
 * their role. Several constants point at the same array, so editing that array changes every
 * screen that reads any of them.
 */
package com.dratero.android.notifications;

import hk.com.dratero.android.R;

/**
 * Resource ids (array) used by the notification centre, each named by its field.
 */
public final class SettingKeys {
    public static final int ALWAYS_ON_PACKAGES = R.array.noti_always_on_packages;
    public static final int CUSTOM_PREFIXES = R.array.noti_custom_prefixes;
    public static final int IGNORED_PACKAGES = R.array.noti_ignored_packages;
    public static final int SYSTEM_PREFIXES = R.array.noti_system_prefixes;
    public static final int WHITELIST_ARRAY = R.array.white_list;
    /**
     * The four appGroup constants each point at a different array.
     */
    public static final int appGroupFooter = R.array.noti_elp_notification_settings_filter;
    public static final int appGroupInfo = R.array.noti_settings_app_2;
    public static final int appGroupMain = R.array.noti_settings_app_0;
    public static final int appGroupTitled = R.array.noti_settings_app_1;
    /**
     * expandBgGroup and expandBgItems both resolve to noti_ExpandStatusBarBgSetting.
     */
    public static final int expandBgGroup = R.array.noti_ExpandStatusBarBgSetting;
    public static final int expandBgItems = R.array.noti_ExpandStatusBarBgSetting;
    public static final int paletteColors = R.array.palette_colors;
    /**
     * The same array as XmlResIds.FIRST_GROUP.
     */
    public static final int settingsMenu = R.array.noti_settings0;
    /**
     * settingsMenuStyle, statusColorMenuKeys and XmlResIds.SETTINGS_MENU all resolve to
     * noti_settings_end.
     */
    public static final int settingsMenuStyle = R.array.noti_settings_end;
    public static final int statusColorBottomItems = R.array.noti_settings_status_2;
    /**
     * statusColorMenu and statusColorTopItems below share noti_settings_status_0.
     */
    public static final int statusColorMenu = R.array.noti_settings_status_0;
    public static final int statusColorMenuKeys = R.array.noti_settings_end;
    public static final int statusColorMiddleItems = R.array.noti_settings_status_1;
    public static final int statusColorTopItems = R.array.noti_settings_status_0;
}
