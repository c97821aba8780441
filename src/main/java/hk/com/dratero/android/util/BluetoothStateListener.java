/*
 * Callback that receives a Bluetooth adapter state as an int.
 */
package hk.com.dratero.android.util;

public interface BluetoothStateListener {
    public void onStateChanged(int state);
}
