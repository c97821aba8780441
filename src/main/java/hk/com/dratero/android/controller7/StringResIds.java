/*
 * String resource ids for the settings page, kept as constants; wallpaperTitle names the same
 * string as NotificationSlideListener.pageTitleResId.
 */
package hk.com.dratero.android.controller7;

import hk.com.dratero.android.R;

/**
 * Texts of the control centre's settings page.
 */
public final class StringResIds {
    public static final int controllerName = R.string.ecc7_app_name;
    public static final int controllerDescription = R.string.ecc_name_dec;
    public static final int lockScreenDescription = R.string.ecc7_show_in_lock_screen_dec;
    public static final int shortcutDescription = R.string.ecc7_show_other_apps_dec;
    public static final int indicatorDescription = R.string.ecc7_indicator_dec;
    public static final int wallpaperTitle = R.string.ecc7_wallpapers;
}
