/*
 * Holds drawable resource ids as int constants so callers can choose an icon by state. Airplane,
 * Wi-Fi, Bluetooth, mobile data and rotation each have an on and an off id. Wi-Fi and Bluetooth
 * have a third id as well, and the brightness mode has an auto and a manual one.
 */
package hk.com.dratero.android.controller7;

import hk.com.dratero.android.R;

/**
 * Icons of the switch bar's states and of the brightness mode button.
 */
public final class IconIds {
    public static final int airplaneOn = R.drawable.airplane_on;
    public static final int airplaneOff = R.drawable.airplane_off;
    public static final int wifiOn = R.drawable.wifi_enabled;
    public static final int wifiOff = R.drawable.wifi_disabled;
    public static final int wifiEnabling = R.drawable.wifi_enabling;
    public static final int bluetoothOn = R.drawable.bluetooth_on;
    public static final int bluetoothOff = R.drawable.bluetooth_off;
    public static final int bluetoothChanging = R.drawable.bluetooth_ing;
    /**
     * Mobile data uses the gprs_on and gprs_off drawables.
     */
    public static final int mobileDataOn = R.drawable.gprs_on;
    public static final int mobileDataOff = R.drawable.gprs_off;
    public static final int rotationOn = R.drawable.auto_rotate_enabled;
    public static final int rotationOff = R.drawable.auto_rotate_locked;
    public static final int brightnessAuto = R.drawable.brightness_auto;
    public static final int brightnessManual = R.drawable.brightness_normal;
}
