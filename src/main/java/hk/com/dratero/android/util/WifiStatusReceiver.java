/*
 * Listens for Wi-Fi state and connectivity broadcasts and passes them on to WifiStateListener
 * objects. A shared instance lives in WifiReceiverHolder; register attaches it to a context once,
 * unregister detaches it, and listeners can be added or removed at any time. Wi-Fi state changes
 * pass the state read from WifiManager, and connectivity changes pass whether a Wi-Fi network is
 * connected, ignoring other network types.
 */
package hk.com.dratero.android.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class WifiStatusReceiver extends BroadcastReceiver {
    private IntentFilter filter;
    private Context context;
    private boolean registered = false;
    private List listeners = new ArrayList();

    protected WifiStatusReceiver() {
        // Both actions share one filter, so a single registration delivers both broadcasts to
        // onReceive.
        this.filter = new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION);
        this.filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
    }

    public static WifiStatusReceiver getInstance() {
        // After reset, the next call builds a fresh receiver with no listeners that is not
        // registered.
        if (WifiReceiverHolder.receiver == null) {
            WifiReceiverHolder.receiver = new WifiStatusReceiver();
        }

        return WifiReceiverHolder.receiver;
    }

    public static void reset() {
        WifiReceiverHolder.receiver = null;
    }

    public void register(Context context) {
        if (context == null) {
            return;
        } else {
            // The context is replaced on each call, but the registered flag keeps the receiver
            // from being registered twice.
            this.context = context;
            if (!this.registered) {
                this.context.registerReceiver(this, this.filter);
                this.registered = true;
            }

        }
    }

    public void unregister() {
        // Unregisters only after a register, so extra calls do nothing.
        if (this.registered && this.context != null) {
            this.context.unregisterReceiver(this);
            this.registered = false;
        }
    }

    public void addListener(WifiStateListener listener) {
        // Null and duplicate listeners are ignored.
        if ((listener == null) || (this.listeners.contains(listener))) {
            return;
        }
        this.listeners.add(listener);
    }

    public void removeListener(WifiStateListener listener) {
        this.listeners.remove(listener);
    }

    public void onReceive(Context value, Intent intent) {
        String action = intent.getAction();
        if (action.equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
            // The state is read from WifiManager on delivery rather than from the intent's extras.
            WifiManager wifimanager = (WifiManager) value.getSystemService(Context.WIFI_SERVICE);
            LogUtils.logDebug("Debug", "Setting wifistate: " + wifimanager.getWifiState());
            if (!this.listeners.isEmpty()) {

                WifiStateListener listener;
                Iterator iterator = this.listeners.iterator();
                while (iterator.hasNext()) {
                    listener = (WifiStateListener) iterator.next();
                    // Each listener gets the state as a WifiManager WIFI_STATE_* code.
                    listener.onWifiStateChanged(wifimanager.getWifiState());
                }

            }
        } else if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            NetworkInfo networkinfo = (NetworkInfo) intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
            // Only Wi-Fi network info is reported; a missing extra, another network type or an
            // empty listener list ends here.
            if ((networkinfo != null) && (networkinfo.getType() == ConnectivityManager.TYPE_WIFI) && (!this.listeners.isEmpty())) {
                WifiStateListener listener;
                Iterator iterator = null;
                // Every listener gets the same connected flag from the network info.
                if (networkinfo.isConnected()) {
                    iterator = this.listeners.iterator();
                    while (iterator.hasNext()) {
                        listener = (WifiStateListener) iterator.next();
                        listener.onConnectivityChanged(true);
                    }
                } else {
                    iterator = this.listeners.iterator();
                    while (iterator.hasNext()) {
                        listener = (WifiStateListener) iterator.next();
                        listener.onConnectivityChanged(false);
                    }

                }
            }
        }
    }
}
