package mobi.ralvoto.statusbar;

import hk.com.dratero.android.R;

/**
 * Resource ids (drawable) of the status bar, each named by its field.
 */
public final class StatusBarIcons {
    public static final int ACTIVITY = R.drawable.stat_sys_signal_activity;
    public static final int BLUETOOTH_ICON = R.drawable.stat_sys_data_bluetooth_light;
    public static final int DATA = R.drawable.stat_sys_data_connected_3g;
    public static final int DEFAULT_ICON = R.drawable.stat_sys_locationserices_light;
    public static final int EMERGENCY = R.drawable.stat_sys_signal_emergency;
    public static final int FLIGHT_ICON = R.drawable.status_bar_data_flaight_light;
    public static final int INOUT = R.drawable.stat_sys_signal_inout;
    public static final int LOCK_ICON = R.drawable.stat_sys_orientation_lock_light;
    public static final int MOBILE = R.drawable.stat_sys_signal_mobile;
    public static final int NO_SIGNAL = R.drawable.stat_sys_signal_null;
    public static final int ROAMING = R.drawable.stat_sys_data_connected_roam;
    public static final int VPN_ICON = R.drawable.stat_sys_data_vpn_light;
    public static final int WIFI = R.drawable.stat_sys_wifi_signal;
    public static final int battery = R.drawable.stat_sys_battery;
    public static final int ALARM_ICON = R.drawable.stat_sys_orientation_alarm_light;
}
