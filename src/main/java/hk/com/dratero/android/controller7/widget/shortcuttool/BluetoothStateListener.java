/*
 * Callback that a Bluetooth state notifier invokes with one BluetoothAdapter state constant.
 */
package hk.com.dratero.android.controller7.widget.shortcuttool;

public interface BluetoothStateListener {

    /**
     * @param state
     *            BluetoothAdapter.STATE_ON...
     */
    public void onBluetoothStateChanged(int state);

}
