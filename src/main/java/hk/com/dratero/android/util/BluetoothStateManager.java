/*
 * Process-wide holder of Bluetooth state listeners that also switches the adapter on or off.
 * getInstance keeps the first context it is given until resetInstance clears the singleton.
 * enableBluetooth and disableBluetooth first call syncGuard.prepare(), then read the adapter state
 * and check isEnabled against it with JUnit assertions. Those assertions throw
 * AssertionFailedError on a mismatch or on a state outside the four known ones. notifyListeners
 * pushes one state to every registered listener, and adding a listener triggers a broadcast of the
 * current state to all of them.
 */
package hk.com.dratero.android.util;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import junit.framework.Assert;

/**
 * Extends Assert only so that assertTrue, assertFalse and fail can be called unqualified.
 */
public class BluetoothStateManager extends Assert {
    private static BluetoothStateManager instance;

    private Context context;

    /**
     * Raw set, so duplicates are blocked by equals and hashCode, and iteration order is not
     * defined.
     */
    private Set listeners;

    private boolean initialized = false;

    /**
     * Built with this instance. prepare() runs before every enable or disable request.
     */
    private BluetoothCallGuard syncGuard = new BluetoothCallGuard(this);

    private BluetoothStateManager(Context context) {
        this.context = context;
        listeners = new HashSet();
    }

    public static BluetoothStateManager getInstance(Context context) {
        if (instance == null) {
            instance = new BluetoothStateManager(context);
        }
        return instance;
    }

    Context getContext() {
        return context;
    }

    public static void resetInstance() {
        instance = null;
    }

    public void addListener(BluetoothStateListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
            // Passing null makes notifyListeners read the default adapter, so every listener, not
            // only the new one, receives STATE_ON or STATE_OFF.
            notifyListeners(null);
        }
    }

    public void removeListener(BluetoothStateListener listener) {
        listeners.remove(listener);
    }

    public boolean isBluetoothEnabled(BluetoothAdapter adapter) {
        return adapter != null && adapter.isEnabled();
    }

    /**
     * Only STATE_OFF and STATE_TURNING_OFF issue enable(). An adapter already on or turning on is
     * left alone. The adapter must not be null, since getState is called on it.
     */
    public void enableBluetooth(BluetoothAdapter adapter) {
        syncGuard.prepare();
        int state = adapter.getState();

        switch (state) {
            case BluetoothAdapter.STATE_TURNING_ON:
                assertFalse(adapter.isEnabled());
                break;

            case BluetoothAdapter.STATE_ON:
                assertTrue(adapter.isEnabled());
                break;

            case BluetoothAdapter.STATE_OFF:
            case BluetoothAdapter.STATE_TURNING_OFF:
                assertFalse(adapter.isEnabled());
                adapter.enable();
                break;

            default:
                fail("enable() invalid state: state=" + state);
                break;
        }
    }

    /**
     * Mirror of enableBluetooth: disable() is issued for STATE_ON and STATE_TURNING_ON, and
     * nothing for states already off or turning off.
     */
    public void disableBluetooth(BluetoothAdapter adapter) {
        syncGuard.prepare();
        int state = adapter.getState();

        switch (state) {
            case BluetoothAdapter.STATE_TURNING_ON:
                assertFalse(adapter.isEnabled());
                adapter.disable();
                break;
            case BluetoothAdapter.STATE_ON:
                assertTrue(adapter.isEnabled());
                adapter.disable();
                break;
            case BluetoothAdapter.STATE_TURNING_OFF:
                assertFalse(adapter.isEnabled());
                break;
            case BluetoothAdapter.STATE_OFF:
                assertFalse(adapter.isEnabled());
                break;
            default:
                fail("disable() invalid state: state=" + state);
                break;
        }
    }

    /**
     * A null state is derived: STATE_ON when the default adapter exists and is enabled, otherwise
     * STATE_OFF, so a device without Bluetooth reports off. A transitional state such as turning
     * on is never derived here.
     */
    public void notifyListeners(Integer state) {
        if (state == null) {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            if (isBluetoothEnabled(adapter)) {
                state = BluetoothAdapter.STATE_ON;
            } else {
                state = BluetoothAdapter.STATE_OFF;
            }
        }

        if (!listeners.isEmpty()) {
            for (Iterator i = listeners.iterator(); i.hasNext();) {
                BluetoothStateListener listener = (BluetoothStateListener) i.next();
                listener.onStateChanged(state);
            }
        }
    }
}
