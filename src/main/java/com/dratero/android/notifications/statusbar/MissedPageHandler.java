package com.dratero.android.notifications.statusbar;

import android.os.Message;

class MissedPageHandler extends MissedPageBaseHandler {
    final ExpandedMissedPage page;
    MissedPageHandler(ExpandedMissedPage expandedmissedpage, ExpandedMissedPage expandedmissedpage1)
    {
        super(expandedmissedpage1);
        page = expandedmissedpage;
    }

    public void handleMessage(Message message)
    {
        ExpandedMissedPage expandedmissedpage = (ExpandedMissedPage)getReferent();
        // Any message refreshes the list. The what code is ignored, and nothing happens without a
        // page or adapter.
        if(expandedmissedpage != null && expandedmissedpage.adapter != null)
            expandedmissedpage.adapter.notifyDataSetChanged();
    }
}
