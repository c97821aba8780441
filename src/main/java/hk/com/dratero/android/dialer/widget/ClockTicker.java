/*
 * Advances a DigitalClock. Each run sets the shared AppUtils.timestamp to the base time plus the
 * wall time elapsed since startTime, shows it through the clock's calendar and formatter, then
 * reposts itself on the clock's handler.
 */
package hk.com.dratero.android.dialer.widget;

import android.os.SystemClock;

import hk.com.dratero.android.dialer.contacts.AppUtils;

class ClockTicker implements Runnable {
    final DigitalClock clock;

    ClockTicker(DigitalClock clock) {
        super();
        this.clock = clock;
    }

    public void run() {
        // Once tickerStopped is set, this run posts nothing further, so the repeating chain ends.
        if (clock.tickerStopped) {
            return;
        }

        AppUtils.timestamp = clock.baseTime
                + (System.currentTimeMillis() - clock.startTime);
        clock.calendar.setTimeInMillis(AppUtils.timestamp);
        clock.setText(clock.formatTime(clock.calendar));
        clock.invalidate();
        // schedule the next tick on the next 100 ms boundary
        final long uptime = SystemClock.uptimeMillis();
        // Example: uptime 12345 gives 12345 + (100 - 45) = 12400; an exact multiple such as 12300
        // waits a full 100 ms, to 12400.
        final long next = uptime + (100 - uptime % 100);
        clock.handler.postAtTime(clock.ticker, next);
    }
}
