/*
 * Wraps the system WifiManager to switch Wi-Fi on or off and read its state. setWifiEnabled only
 * requests the change, which then passes through the enabling or disabling states that
 * isWifiChanging reports.
 */
package hk.com.dratero.android.util;

import android.content.Context;
import android.net.wifi.WifiManager;

public class WifiController {
    private Context context;
    private WifiManager wifiManager;

    public WifiController(Context context) {
        this.context = context;
        this.wifiManager = (WifiManager) this.context.getSystemService(Context.WIFI_SERVICE);
    }

    public void enableWifi() {
        this.wifiManager.setWifiEnabled(true);
    }

    public void disableWifi() {
        this.wifiManager.setWifiEnabled(false);
    }

    /**
     * Wi-Fi is being turned on or off.
     */
    public boolean isWifiChanging() {
        int state = this.wifiManager.getWifiState();
        return state == WifiManager.WIFI_STATE_ENABLING || state == WifiManager.WIFI_STATE_DISABLING;
    }

    public boolean isWifiEnabled() {
        return this.wifiManager.isWifiEnabled();
    }

    public boolean isWifiStateSynced() {
        // True when the int state from HiddenApiReflector equals the WifiManager state code.
        return HiddenApiReflector.getWifiApState() == this.wifiManager.getWifiState();
    }
}
