package mobi.ralvoto.statusbar;

import hk.com.dratero.android.R;

/**
 * Resource ids (string) of the status bar, each named by its field.
 */
public final class OperatorStringIds {
    public static final int batteryPercent = R.string.elp_notification_battery_percent;
}
