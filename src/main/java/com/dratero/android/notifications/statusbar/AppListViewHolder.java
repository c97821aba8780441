/*
 * Caches the child views of one today-list row so AppListAdapter can rebind a recycled row without
 * searching its view tree again. The owning page is kept alongside the views.
 */
package com.dratero.android.notifications.statusbar;

import android.view.View;
import android.widget.TextView;

import com.dratero.android.notifications.widget.Ios7LineTextView;

public class AppListViewHolder
{
	TextView title;
    TextView subtitle;
    TextView timeLabel;
    TextView countLabel;
    TextView dateLabel;
    View container;
    View divider;
    Ios7LineTextView line;
    final ExpandedTodayPage page;

    public AppListViewHolder(ExpandedTodayPage page)
    {
        this.page = page;
    }
}
