/*
 * Shows the current date as weekday, month and day, and refreshes it whenever the system
 * broadcasts a date, time or time-zone change or the minute tick. The receiver is registered on
 * attach and unregistered on detach, and the registered flag keeps those two calls paired, so a
 * repeated attach cannot register twice and a detach never unregisters a receiver that is not
 * registered.
 */
package com.dratero.android.notifications.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Shows today's date, e.g. "Tuesday, December 15", and follows date, time and time zone changes
 * while attached.
 */
public class DateTextView extends TextView {
    private boolean registered;

    private final BroadcastReceiver dateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateDate();
        }
    };

    public DateTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!registered) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_DATE_CHANGED);
            filter.addAction(Intent.ACTION_TIME_CHANGED);
            filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
            // The per-minute tick refreshes the text at least once a minute, so the date turns
            // over within a minute of midnight.
            filter.addAction(Intent.ACTION_TIME_TICK);
            getContext().registerReceiver(dateReceiver, filter);
            registered = true;
        }
        // Refreshes at once, because broadcasts sent while the view was detached were not received
        // and the text may be stale.
        updateDate();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (registered) {
            getContext().unregisterReceiver(dateReceiver);
            registered = false;
        }
    }

    void updateDate() {
        setText(DateFormat.format("EEEE, MMMM d", System.currentTimeMillis()));
    }
}
