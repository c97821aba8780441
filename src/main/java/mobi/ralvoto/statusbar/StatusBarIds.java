package mobi.ralvoto.statusbar;

import hk.com.dratero.android.R;

/**
 * Resource ids (id) of the status bar, each named by its field.
 */
public final class StatusBarIds {
    public static final int FIRST_TEXT = R.id.carrierText;
    public static final int SECOND_TEXT = R.id.statusText;
    public static final int THIRD_TEXT = R.id.mobileDataText;
    public static final int FOURTH_TEXT = R.id.batteryText;
    public static final int SIGNAL_CLUSTER = R.id.signal_cluster;
    public static final int STATUS_BAR_IMAGE = R.id.status_bar_image;
}
