/*
 * Broadcast receiver that posts a ClockTimeUpdater to the clock's handler for each intent it
 * receives, so the update runs on that thread. It passes along whether the action was a time-zone
 * change. The clock is held weakly; once it has been collected, the next broadcast unregisters
 * this receiver.
 */
package com.dratero.android.locker.theme.ios7.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.lang.ref.WeakReference;

class TimeZoneReceiver extends BroadcastReceiver {
    private final Context context;
    private final WeakReference clockRef;

    public TimeZoneReceiver(FmDigitalClock clock) {
        clockRef = new WeakReference(clock);
        context = clock.getContext();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final boolean timeZoneChanged = intent.getAction().equals(Intent.ACTION_TIMEZONE_CHANGED);
        final FmDigitalClock clock = (FmDigitalClock)clockRef.get();

        if (clock != null) {
            clock.handler.post(new ClockTimeUpdater(this, timeZoneChanged, clock));
        } else try {
            // Unregisters with the context captured at construction rather than the broadcast's
            // context, and ignores any RuntimeException.
            this.context.unregisterReceiver(this);
        } catch (RuntimeException e) {
        }
    }
}
