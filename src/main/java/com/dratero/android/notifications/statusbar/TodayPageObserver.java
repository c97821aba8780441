/*
 * Content observer that refreshes the today page's events. Its callbacks are delivered on the
 * handler passed to the constructor.
 */
package com.dratero.android.notifications.statusbar;

import android.database.ContentObserver;
import android.os.Handler;

class TodayPageObserver extends ContentObserver {
    final ExpandedTodayPage page;
    TodayPageObserver(ExpandedTodayPage page, Handler handler)
    {
        super(handler);
        this.page = page;
    }

    public void onChange(boolean selfChange)
    {
        // Any content change refreshes events, whatever selfChange says.
        page.refreshEvents();
    }
}
