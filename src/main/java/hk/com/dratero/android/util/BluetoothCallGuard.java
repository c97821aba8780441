package hk.com.dratero.android.util;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Before the first switch of Bluetooth, starts listening to the adapter's state changes, so the
 * manager's listeners hear when the switch has happened.
 */
class BluetoothCallGuard extends BroadcastReceiver {

    final BluetoothStateManager manager;
    private boolean registered = false;

    BluetoothCallGuard(BluetoothStateManager manager) {
        this.manager = manager;
    }

    void prepare() {
        if (!registered) {
            registered = true;
            manager.getContext().registerReceiver(this,
                    new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        manager.notifyListeners(intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR));
    }
}
