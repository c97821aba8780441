/*
 * Process-wide singleton that switches the Bluetooth adapter on or off and passes state changes on
 * to BluetoothStateListener objects. getInstance keeps the first context it is given,
 * registerReceiver subscribes its BluetoothStateReceiver to adapter broadcasts, and
 * notifyListeners delivers either a given state or, for null, the current on/off state. Because
 * the class extends junit Assert, the enable and disable paths throw AssertionFailedError when
 * getState and isEnabled disagree or the state is unknown.
 */
package hk.com.dratero.android.controller7.widget.shortcuttool;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

import java.util.HashSet;
import java.util.Set;

import junit.framework.Assert;

import hk.com.dratero.android.controller7.controlpanel.ControllerPrefs;

public class BluetoothToggler extends Assert {

    /**
     * Created on first use and never reset, so the context argument of later getInstance calls is
     * ignored.
     */
    private static BluetoothToggler sharedInstance;

    private final BluetoothStateReceiver stateReceiver;
    private final Context context;
    private boolean receiverRegistered = false;

    /**
     * Raw set of BluetoothStateListener; the set together with the contains check keeps each
     * listener only once.
     */
    private final Set listeners;

    private BluetoothToggler(Context context) {
        this.stateReceiver = new BluetoothStateReceiver(this);
        this.context = context;
        this.listeners = new HashSet();
    }

    public static BluetoothToggler getInstance(Context context) {
        if (null == sharedInstance) {
            sharedInstance = new BluetoothToggler(context);
        }
        return sharedInstance;
    }

    public void addListener(BluetoothStateListener listener) {
        if ((null != listener) && !this.listeners.contains(listener)) {
            this.listeners.add(listener);
            // Notifying with null sends the current on/off state to every listener, old and new,
            // so a newly added listener starts in sync.
            this.notifyListeners((Integer) null);
        }
    }

    public void removeListener(BluetoothStateListener listener) {
        this.listeners.remove(listener);
    }

    public void registerReceiver() {
        if (!this.receiverRegistered) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
            // ACTION_CONNECTION_STATE_CHANGED exists from API 11 (HONEYCOMB), so older versions
            // listen for adapter state changes only.
            if (ControllerPrefs.getSdkVersion() >= Build.VERSION_CODES.HONEYCOMB) {
                filter.addAction(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED);
            }
            try {
                this.context.registerReceiver(this.stateReceiver, filter);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Set even when registration threw, so registration is attempted at most once per
            // instance.
            this.receiverRegistered = true;
        }
    }

    public boolean isBluetoothEnabled(BluetoothAdapter btAdapter) {
        if (null == btAdapter) {
            return false;
        }
        return btAdapter.isEnabled();
    }

    /**
     * btAdapter must be non-null. enable() is called only from STATE_OFF or STATE_TURNING_OFF;
     * STATE_TURNING_ON and STATE_ON need no action.
     */
    public void enableBluetooth(BluetoothAdapter btAdapter) {
        this.stateReceiver.prepare();
        int state = btAdapter.getState();

        switch (state) {
            case BluetoothAdapter.STATE_OFF:
            case BluetoothAdapter.STATE_TURNING_OFF: {
                assertFalse(btAdapter.isEnabled());
                btAdapter.enable();
            }
            break;
            case BluetoothAdapter.STATE_TURNING_ON:
                assertFalse(btAdapter.isEnabled());
                break;
            case BluetoothAdapter.STATE_ON:
                assertTrue(btAdapter.isEnabled());
                break;
            default:
                fail("enable() invalid state: state=" + state);
                break;
        }
    }

    /**
     * Mirror of enableBluetooth: disable() is called only from STATE_ON or STATE_TURNING_ON.
     */
    public void disableBluetooth(BluetoothAdapter btAdapter) {
        this.stateReceiver.prepare();
        int state = btAdapter.getState();

        switch (state) {
            case BluetoothAdapter.STATE_OFF:
                assertFalse(btAdapter.isEnabled());
                break;
            case BluetoothAdapter.STATE_TURNING_ON: {
                assertFalse(btAdapter.isEnabled());
                btAdapter.disable();
            }
            break;
            case BluetoothAdapter.STATE_ON: {
                assertTrue(btAdapter.isEnabled());
                btAdapter.disable();
            }
            break;
            case BluetoothAdapter.STATE_TURNING_OFF:
                assertFalse(btAdapter.isEnabled());
                break;
            default:
                fail("disable() invalid state: state=" + state);
                break;
        }
    }

    public void notifyListeners(Integer state) {
        if (null == state) {
            // No adapter counts as off, and the TURNING states reach listeners only when passed in
            // explicitly.
            state = this.isBluetoothEnabled(BluetoothAdapter.getDefaultAdapter())
                    ? BluetoothAdapter.STATE_ON : BluetoothAdapter.STATE_OFF;
        }
        if (!this.listeners.isEmpty()) {
            for (BluetoothStateListener listener : (Set<BluetoothStateListener>) this.listeners) {
                listener.onBluetoothStateChanged(state);
            }
        }

    }
}
