package hk.com.dratero.android.controller7;

import hk.com.dratero.android.R;

/**
 * The settings arrays of the wallpaper page (the loader's range and its list) and the default
 * app lists of the tools row.
 */
public final class ResourceIdsA {
    public static final int settingsRangeStart = R.array.control_settings0;
    public static final int settingsRangeEnd = R.array.control_settings_end;
    public static final int listId = R.array.control_wallpapersettings;
    public static final int lockScreenAppsArrayId = R.array.controller_lock_screen_apps;
    public static final int shortcutAppsArrayId = R.array.controller_shortcut_apps;
}
