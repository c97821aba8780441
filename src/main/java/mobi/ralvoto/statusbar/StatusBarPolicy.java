package mobi.ralvoto.statusbar;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.List;

/**
 * Sets the slot icons of the status bar views (rotation lock, location, alarm, bluetooth) from
 * the system's state, while the bar is on screen.
 */
public class StatusBarPolicy extends BroadcastReceiver implements StatusBarListener {
    public boolean enabled;
    private final Context context;
    private final List<IconCallback> callbacks = new ArrayList<IconCallback>();
    private boolean registered;
    private boolean alarmSet;

    public StatusBarPolicy(Context context, PhoneStatusBarView view) {
        this.context = context;
        callbacks.add(view);
    }

    public void addStatusBarView(PhoneStatusBarView view) {
        callbacks.add(view);
        update(view);
    }

    public void addIconCallback(IconCallback callback) {
        callbacks.add(callback);
        update(callback);
    }

    @Override
    public void register() {
        if (enabled && !registered) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.intent.action.ALARM_CHANGED");
            filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
            filter.addAction(LocationManager.PROVIDERS_CHANGED_ACTION);
            context.registerReceiver(this, filter);
            registered = true;
        }
        onRefresh();
    }

    @Override
    public void unregister() {
        if (registered) {
            context.unregisterReceiver(this);
            registered = false;
        }
    }

    @Override
    public void onPowerChanged(boolean power) {
    }

    @Override
    public void onRefresh() {
        for (IconCallback callback : callbacks) {
            update(callback);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("android.intent.action.ALARM_CHANGED".equals(intent.getAction())) {
            alarmSet = intent.getBooleanExtra("alarmSet", false);
        }
        onRefresh();
    }

    private void update(IconCallback callback) {
        String pkg = context.getPackageName();
        callback.setIcon("rotate", pkg, StatusBarIcons.LOCK_ICON, 0, null);
        callback.setIconVisibility("rotate", Settings.System.getInt(context.getContentResolver(),
                Settings.System.ACCELEROMETER_ROTATION, 1) == 0);
        callback.setIcon("gps", pkg, StatusBarIcons.DEFAULT_ICON, 0, null);
        callback.setIconVisibility("gps", locationOn());
        callback.setIcon("alarm_clock", pkg, StatusBarIcons.ALARM_ICON, 0, null);
        callback.setIconVisibility("alarm_clock", alarmSet);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        callback.setIcon("bluetooth", pkg, StatusBarIcons.BLUETOOTH_ICON, 0, null);
        callback.setIconVisibility("bluetooth", adapter != null && adapter.isEnabled());
    }

    private boolean locationOn() {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            return lm != null && lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception e) {
            return false;
        }
    }
}
