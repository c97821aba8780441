package hk.com.dratero.android.controller7.widget.shortcuttool;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Passes the adapter's state changes to BluetoothToggler's listeners. A state equal to the last
 * one passed on is dropped, unless prepare was called since (a toggle the user just asked for is
 * always reported).
 */
class BluetoothStateReceiver extends BroadcastReceiver {
    private final BluetoothToggler toggler;
    private int lastState = -1;

    BluetoothStateReceiver(BluetoothToggler toggler) {
        this.toggler = toggler;
    }

    /**
     * Called before the adapter is switched: the next state is passed on whatever it is.
     */
    void prepare() {
        lastState = -1;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Integer state = null;
        if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
            state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
            if (state == BluetoothAdapter.ERROR) {
                state = null;
            }
        } else if (!BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED.equals(action)) {
            return;
        }
        int resolved = state != null ? state
                : (toggler.isBluetoothEnabled(BluetoothAdapter.getDefaultAdapter())
                        ? BluetoothAdapter.STATE_ON : BluetoothAdapter.STATE_OFF);
        if (resolved == lastState) {
            return;
        }
        lastState = resolved;
        toggler.notifyListeners(resolved);
    }
}
