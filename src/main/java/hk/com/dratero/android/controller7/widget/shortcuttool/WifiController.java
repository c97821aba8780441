/*
 * Thin wrapper over the system WifiManager for reading and switching Wi-Fi. isWifiApState compares
 * the current Wi-Fi state with the value ReflectionHelper.getWifiApState() returns, which depends
 * on initReflection having run.
 */
package hk.com.dratero.android.controller7.widget.shortcuttool;

import android.content.Context;
import android.net.wifi.WifiManager;

public class WifiController {
    private final Context context;
    private final WifiManager wifiManager;

    public WifiController(Context context) {
        this.context = context;
        wifiManager = (WifiManager) this.context.getSystemService(Context.WIFI_SERVICE);
    }

    public void enableWifi() {
        wifiManager.setWifiEnabled(true);
    }

    public void disableWifi() {
        wifiManager.setWifiEnabled(false);
    }

    public boolean isWifiEnabled() {
        return wifiManager.isWifiEnabled();
    }

    public boolean isWifiApState() {
        if (ReflectionHelper.getWifiApState() == wifiManager.getWifiState()) {
            return true;
        }
        return false;
    }
}
