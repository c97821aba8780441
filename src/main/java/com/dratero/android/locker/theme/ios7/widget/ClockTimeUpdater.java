package com.dratero.android.locker.theme.ios7.widget;

import java.util.Calendar;

class ClockTimeUpdater implements Runnable {
    final TimeZoneReceiver r;
    final boolean timeZoneChanged;
    final FmDigitalClock clock;

    ClockTimeUpdater(TimeZoneReceiver r, boolean timeZoneChanged, FmDigitalClock clock) {
        this.r = r;
        this.timeZoneChanged = timeZoneChanged;
        this.clock = clock;
    }

    public void run() {
        // A new Calendar picks up the new default time zone; other broadcasts keep the existing
        // instance.
        if (timeZoneChanged) {
            clock.calendar = Calendar.getInstance();
        }
        clock.updateTime();
    }
}
