/*
 * Holds the shared WifiStatusReceiver, built when this class loads; reset sets it to null and
 * getInstance rebuilds it.
 */
package hk.com.dratero.android.util;

class WifiReceiverHolder {
    static WifiStatusReceiver receiver = new WifiStatusReceiver();
}
