package com.dratero.android.notifications.listView;

import android.content.Context;

/**
 * Rows of the Missed page: the All page's rows, one applied row per entry.
 */
public class MissedAdapter extends AllAdapter {

    public MissedAdapter(Context context) {
        super(context);
    }
}
