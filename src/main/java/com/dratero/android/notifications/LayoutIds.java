/*
 * Maps each layout the notification centre inflates to a constant named for its role, so callers
 * ask for a screen or row by that role. AllAdapter, for one, inflates notification_row_title for
 * every app header in the list.
 */
package com.dratero.android.notifications;

import hk.com.dratero.android.R;

/**
 * Resource ids (layout) used by the notification centre, each named by its field.
 */
public final class LayoutIds {
    public static final int alert_activity = R.layout.fmalert_layout;
    public static final int alert_style = R.layout.alert_style_layout;
    public static final int appListFooter = R.layout.footer_layout;
    public static final int appListHeader = R.layout.header_layout;
    /**
     * The plain row of the draggable app list; groupHeaderItem below is its tag variant,
     * drag_list_item_tag.
     */
    public static final int appListItem = R.layout.drag_list_item;
    public static final int calendar_layout = R.layout.calendar_layout;
    public static final int expanded_all_page = R.layout.expanded_all_page;
    public static final int expanded_missed_page = R.layout.expanded_missed_page;
    /**
     * expanded_view and expanded_content_view are two layouts, the status_bar_expanded frame and
     * its content.
     */
    public static final int expanded_content_view = R.layout.status_bar_expanded_content;
    public static final int expanded_today_page = R.layout.expanded_today_page;
    public static final int expanded_view = R.layout.status_bar_expanded;
    public static final int groupHeaderItem = R.layout.drag_list_item_tag;
    public static final int i = R.layout.i;
    public static final int notification_popup = R.layout.ticker_layout;
    /**
     * notification_row and notification_row_title are separate layouts: one for a notification
     * row, one for the header above an app's group.
     */
    public static final int notification_row = R.layout.status_bar_notification_row;
    public static final int notification_row_title = R.layout.status_bar_notification_row_title;
    public static final int notificationsSettings = R.layout.notifcation_center;
    public static final int today_list_item = R.layout.calendar_notification_item;
    public static final int widgetSettings = R.layout.widget_layout;
}
