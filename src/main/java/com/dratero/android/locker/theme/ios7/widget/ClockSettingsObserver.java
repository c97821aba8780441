/*
 * Re-reads the time format and updates the time of an FmDigitalClock whenever the observed content
 * changes. The clock is held weakly, so observing does not keep it alive. Once the clock has been
 * collected, the next change unregisters this observer through the context captured at
 * construction.
 */
package com.dratero.android.locker.theme.ios7.widget;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;

import java.lang.ref.WeakReference;

class ClockSettingsObserver extends ContentObserver {
    private final Context context;
    private final WeakReference clockRef;

    public ClockSettingsObserver(FmDigitalClock clock) {
        // The Handler binds to the constructing thread's looper, so onChange runs on that thread;
        // construct on a thread that has a Looper.
        super(new Handler());

        clockRef = new WeakReference(clock);
        context = clock.getContext();
    }

    @Override
    public void onChange(boolean selfChange) {
        FmDigitalClock clock = (FmDigitalClock)clockRef.get();

        if (clock != null) {
            clock.updateTimeFormat();
            clock.updateTime();
        } else try {
            // Any RuntimeException raised while unregistering is ignored.
            context.getContentResolver().unregisterContentObserver(this);
        } catch (RuntimeException ex) {
        }
    }
}
