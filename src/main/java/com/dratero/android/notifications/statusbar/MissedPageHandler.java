/*
 * Refreshes the missed page's list on any message, whatever its code. The page is read back from
 * the handler's referent, and notifyDataSetChanged runs only if both the page and its adapter are
 * non-null.
 */
package com.dratero.android.notifications.statusbar;

import android.os.Message;

class MissedPageHandler extends MissedPageBaseHandler {
    final ExpandedMissedPage page;
    MissedPageHandler(ExpandedMissedPage page, ExpandedMissedPage referent)
    {
        super(referent);
        this.page = page;
    }

    public void handleMessage(Message message)
    {
        ExpandedMissedPage missedPage = (ExpandedMissedPage)getReferent();
        if(missedPage != null && missedPage.adapter != null)
            missedPage.adapter.notifyDataSetChanged();
    }
}
