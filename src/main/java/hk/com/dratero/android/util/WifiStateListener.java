/*
 * Callbacks from WifiStatusReceiver: the current Wi-Fi state code, and whether a Wi-Fi network is
 * connected.
 */
package hk.com.dratero.android.util;

public interface WifiStateListener {
    void onWifiStateChanged(int state);

    void onConnectivityChanged(boolean isConnected);
}
