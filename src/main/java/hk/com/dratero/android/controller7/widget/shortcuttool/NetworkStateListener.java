package hk.com.dratero.android.controller7.widget.shortcuttool;

/**
 * Callbacks come from WifiStatusReceiver.
 */
public interface NetworkStateListener {

    /**
     * @param state
     *            WifiManager.WIFI_STATE_ENABLED ...
     */
    public void onWifiStateChanged(int state);

    /**
     * <p>Type of network:: ConnectivityManager.TYPE_WIFI</p>
     * @param connected true: Wifi connected; false: Wifi disconnected
     */
    public void onConnectivityChanged(boolean connected);

}
