/*
 * Runs on the clock's handler when posted by TimeZoneReceiver. When the time zone changed, it
 * first replaces the clock's calendar, because a Calendar keeps the zone it was created with; only
 * then does it update the shown time.
 */
package com.dratero.android.locker.theme.ios7.widget;

import java.util.Calendar;

class ClockTimeUpdater implements Runnable {
    final TimeZoneReceiver receiver;
    final boolean timeZoneChanged;
    final FmDigitalClock clock;

    ClockTimeUpdater(TimeZoneReceiver receiver, boolean timeZoneChanged, FmDigitalClock clock) {
        this.receiver = receiver;
        this.timeZoneChanged = timeZoneChanged;
        this.clock = clock;
    }

    public void run() {
        if (timeZoneChanged) {
            clock.calendar = Calendar.getInstance();
        }
        clock.updateTime();
    }
}
