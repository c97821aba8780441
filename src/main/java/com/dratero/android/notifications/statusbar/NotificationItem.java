/*
 * Plain row data for AppListAdapter, where a null subtitle decides which branch binds the row.
 */
package com.dratero.android.notifications.statusbar;

class NotificationItem
{
    public String subtitle;
    public String title;
    final ExpandedTodayPage page;
    public String summary;
    public String time;
    public NotificationItem(ExpandedTodayPage page)
    {
        this.page = page;
    }
}
