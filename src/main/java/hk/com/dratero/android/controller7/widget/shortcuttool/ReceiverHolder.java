/*
 * Holds the shared WifiStatusReceiver, created when this class initializes.
 */
package hk.com.dratero.android.controller7.widget.shortcuttool;

class ReceiverHolder {
    static WifiStatusReceiver instance = new WifiStatusReceiver();
}
