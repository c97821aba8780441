/*
 * On any broadcast, posts message 100 to the page's refreshHandler one second later and re-arms
 * the calendar refresh alarm using the application context.
 */
package com.dratero.android.notifications.statusbar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class TodayPageReceiver extends BroadcastReceiver {
    final ExpandedTodayPage page;
    TodayPageReceiver(ExpandedTodayPage page)
    {
        super();
        this.page = page;
    }

    public void onReceive(Context context, Intent intent)
    {
        page.refreshHandler.sendEmptyMessageDelayed(100, 1000L);
        page.setCalenderRefreshAlarm(context.getApplicationContext());
    }
}
