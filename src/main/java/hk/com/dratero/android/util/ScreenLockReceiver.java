/*
 * Receives the screen-lock broadcast and passes its "screen_locked" flag to each listener. A
 * single shared instance is attached to a context with register and detached with unregister.
 * reset only drops the shared reference, so the next getInstance builds an instance with no
 * listeners that is not registered.
 */
package hk.com.dratero.android.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.ArrayList;
import java.util.List;

public class ScreenLockReceiver extends BroadcastReceiver {
    private static ScreenLockReceiver instance = new ScreenLockReceiver();
    private Context context;
    private List listeners = new ArrayList();
    /**
     * SCREENLOCK is a compile-time constant, so it can be used here although it is declared below.
     */
    private IntentFilter filter = new IntentFilter(SCREENLOCK);
    private static final String SCREENLOCK = "com.dratero.android.screenlocker.SCREENLOCK";

    private ScreenLockReceiver() {
    }

    public static ScreenLockReceiver getInstance() {
        if (instance == null) {
            instance = new ScreenLockReceiver();
        }
        return instance;
    }

    public static void reset() {
        instance = null;
    }

    public void addListener(StateChangeListener listener) {
        // Null and already added listeners are ignored, so each listener is called once per
        // broadcast.
        if ((listener == null)
                || (this.listeners.contains(listener))) {
            return;
        }
        this.listeners.add(listener);
    }

    public void register(Context context) {
        // Keeps the context so unregister detaches from the same one.
        this.context = context;
        this.context.registerReceiver(this, this.filter);
    }

    public void unregister() {
        // Does nothing when not registered; clearing context makes a second call do nothing.
        if (this.context == null) {
            return;
        }
        this.context.unregisterReceiver(this);
        this.context = null;
    }

    public void onReceive(Context context, Intent intent) {
        if ((intent == null) || (!SCREENLOCK.equals(intent.getAction()))) {
            return;
        }
        // A missing extra counts as unlocked.
        boolean screenLocked = intent.getBooleanExtra("screen_locked", false);

        for (StateChangeListener listener : (List<StateChangeListener>) listeners) {
            listener.onStateChanged(screenLocked);
        }
    }
}
