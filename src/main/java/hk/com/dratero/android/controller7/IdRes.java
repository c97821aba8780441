/*
 * Gathers R.id values under the names the control centre code uses, grouped as panel layout,
 * brightness and volume, switch bar buttons and tools row.
 */
package hk.com.dratero.android.controller7;

import hk.com.dratero.android.R;

/**
 * View ids of the control centre's panel (PushView), switch bar, brightness and volume part and
 * tools row.
 */
public final class IdRes {
    public static final int controlCenter = R.id.controll_center_content_layout;
    public static final int headerLayout = R.id.noti_layout;
    public static final int footerLayout = R.id.push_content_layout;
    public static final int scrollView = R.id.scroll_layout;
    public static final int toolsView = R.id.tools;
    /**
     * handleView and handleViewId are two different ids, handleView and drag_handle.
     */
    public static final int handleView = R.id.handleView;
    public static final int handleViewId = R.id.drag_handle;

    public static final int brightnessPanel = R.id.bright_seekbar_layout;
    public static final int brightnessBar = R.id.brightness_seek;
    public static final int brightnessModeIcon = R.id.brightness_default_icon;
    public static final int brightnessModeContainer = R.id.brightness_mode_layout;
    public static final int volumeBar = R.id.volume_seek;
    public static final int musicWidget = R.id.musice_widget;

    public static final int airplaneButton = R.id.switch_bar_airplane;
    public static final int wifiButton = R.id.switch_bar_wifi;
    public static final int bluetoothButton = R.id.switch_bar_bluetooth;
    /**
     * The mobile data button is found by the switch_bar_gps id, so a layout must keep that id on
     * it.
     */
    public static final int mobileDataButton = R.id.switch_bar_gps;
    public static final int rotationButton = R.id.switch_bar_auto_rotate;

    public static final int surfacePreview = R.id.sfPreview;
    /**
     * These three tools row buttons map to the flashlamp, timer and calculator ids; code that
     * finds them by these names depends on that mapping.
     */
    public static final int shortcutButton = R.id.flashlamp;
    public static final int firstAppButton = R.id.timer;
    public static final int secondAppButton = R.id.calculator;
    public static final int cameraButton = R.id.camera;
}
