/*
 * Refreshes the today page's events on any message. The page is read back from the referent, and
 * the refresh is skipped when it is null.
 */
package com.dratero.android.notifications.statusbar;

import android.os.Message;

class TodayPageHandler extends TodayPageBaseHandler {
	final ExpandedTodayPage page;
    TodayPageHandler(ExpandedTodayPage page, ExpandedTodayPage referent)
    {
        super(referent);
        this.page = page;
    }

    public void handleMessage(Message message)
    {
        ExpandedTodayPage todayPage = (ExpandedTodayPage)getReferent();
        if(todayPage != null)
            todayPage.refreshEvents();
    }
}
