package com.dratero.android.notifications.statusbar;

import android.os.Message;

class TodayPageHandler extends TodayPageBaseHandler {
	final ExpandedTodayPage page;
    TodayPageHandler(ExpandedTodayPage expandedtodaypage, ExpandedTodayPage expandedtodaypage1)
    {
        super(expandedtodaypage1);
        page = expandedtodaypage;
    }

    public void handleMessage(Message message)
    {
        ExpandedTodayPage expandedtodaypage = (ExpandedTodayPage)getReferent();
        // Every message refreshes events without checking the what code; nothing runs once the
        // page is gone.
        if(expandedtodaypage != null)
            expandedtodaypage.refreshEvents();
    }
}
