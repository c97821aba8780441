package mobi.ralvoto.statusbar;

import hk.com.dratero.android.R;

/**
 * Resource ids (id) of the status bar views, each named by its field.
 */
public final class ViewIds {
    public static final int airplaneIconView = R.id.airplaneIconView;
    public static final int airplaneImage = R.id.airplaneImage;
    public static final int batteryText = R.id.batteryText;
    public static final int batteryView = R.id.batteryView;
    public static final int carrierText = R.id.carrierText;
    public static final int clockText = R.id.clockText;
    public static final int dataIconView = R.id.dataIconView;
    public static final int dataIndicatorView = R.id.dataIndicatorView;
    public static final int iconContainer = R.id.iconContainer;
    public static final int mobileDataText = R.id.mobileDataText;
    public static final int mobileGroup = R.id.mobileGroup;
    public static final int mobileSignalView = R.id.mobileSignalView;
    public static final int rightSignalView = R.id.rightSignalView;
    public static final int statusText = R.id.statusText;
    public static final int signalIconView = R.id.signalIconView;
    public static final int wifiGroup = R.id.wifiGroup;
    public static final int wifiSignalView = R.id.wifiSignalView;
}
