/*
 * Shared broadcast receiver for Wi-Fi state and connectivity changes that forwards them to a list
 * of NetworkStateListener objects. getInstance returns the instance held by ReceiverHolder,
 * register subscribes it to both actions once, and onReceive turns each broadcast into listener
 * calls.
 */
package hk.com.dratero.android.controller7.widget.shortcuttool;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import java.util.ArrayList;
import java.util.List;

public class WifiStatusReceiver extends BroadcastReceiver {
    private Context context;
    private boolean registered = false;

    /**
     * Raw list of NetworkStateListener; addListener skips null and duplicates, so each listener is
     * called once per broadcast.
     */
    private final List listeners = new ArrayList();
    private final IntentFilter filter;

    protected WifiStatusReceiver() {
        super();
        this.filter = new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION);
        this.filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
    }

    public static WifiStatusReceiver getInstance() {
        // Creates a new instance only if the holder's field has been cleared to null.
        if (ReceiverHolder.instance == null) {
            ReceiverHolder.instance = new WifiStatusReceiver();
        }
        return ReceiverHolder.instance;
    }

    /**
     * A null context is ignored. The stored context is replaced on every call, but registration
     * happens only on the first call that succeeds.
     */
    public void register(Context context) {
        if (null != context) {
            this.context = context;
            if (!this.registered) {
                this.context.registerReceiver(this, this.filter);
                this.registered = true;
            }
        }
    }

    public void addListener(NetworkStateListener l) {
        if (null != l) {
            if (this.listeners.contains(l)) {
                return;
            }
            this.listeners.add(l);
        }
    }

    public void removeListener(NetworkStateListener l) {
        this.listeners.remove(l);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // The state is read from WifiManager for each listener rather than from the intent's
        // extras.
        if (action.equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            if (!this.listeners.isEmpty()) {
                for (NetworkStateListener listener : (List<NetworkStateListener>) this.listeners) {
                    listener.onWifiStateChanged(wifiManager.getWifiState());
                }
            }
        } else if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            NetworkInfo networkInfo = (NetworkInfo) intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
            // Only Wi-Fi network info counts: a missing extra or another network type produces no
            // callback, otherwise every listener gets isConnected().
            if (null != networkInfo && ConnectivityManager.TYPE_WIFI == networkInfo.getType()) {
                if (!this.listeners.isEmpty()) {
                    if (networkInfo.isConnected()) {
                        for (NetworkStateListener listener : (List<NetworkStateListener>) this.listeners) {
                            listener.onConnectivityChanged(true);
                        }
                    } else {
                        for (NetworkStateListener listener : (List<NetworkStateListener>) this.listeners) {
                            listener.onConnectivityChanged(false);
                        }
                    }
                }
            }
        }
    }
}
