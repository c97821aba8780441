package hk.com.dratero.android.controller7;

import hk.com.dratero.android.R;

/**
 * The settings arrays of the control centre's settings page: the loader's range
 * (control_settings0 up to, not including, control_settings_end) and its groups.
 */
public final class XmlResIds {
    public static final int appSettings = R.array.control_settings0;
    public static final int settingsEnd = R.array.control_settings_end;
    public static final int lockScreenItems = R.array.control_settings_view_in_lock_screen;
    public static final int shortcutItems = R.array.control_settings_view_in_apps;
    public static final int widgetItems = R.array.control_settings_1;
}
