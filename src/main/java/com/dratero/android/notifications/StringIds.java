/*
 * Maps the string resources shown by the notification centre pages, dialogs and settings to
 * constants named for their role. Each field holds a resource id, not text, so a caller resolves
 * it with a Context or passes it to a TextView's int overload of setText. AllAdapter does the
 * latter with clear for every header's button. Several pairs of fields share one string, so
 * rewording that string changes every place that uses either field.
 */
package com.dratero.android.notifications;

import hk.com.dratero.android.R;

/**
 * Resource ids (string) used by the notification centre, each named by its field.
 */
public final class StringIds {
    /**
     * This is the id of a string resource, not the text of a preference key. Reading the key
     * itself needs getString on this id.
     */
    public static final int NOTIFICATIONS_ENABLED_KEY = R.string.ralvoto_notification;
    public static final int appFooterDescription = R.string.appFooterDescription;
    public static final int appInfoDescription = R.string.appInfoDescription;
    public static final int appInfoTitle = R.string.appInfoTitle;
    public static final int appNotInstalledLabel = R.string.elp_notification_app_unknown;
    public static final int appTitledGroupTitle = R.string.appTitledGroupTitle;
    public static final int choose_picture_title = R.string.elp_notifications_select_pagebg;
    /**
     * AllAdapter calls setText with this id on each app header's clear button.
     */
    public static final int clear = R.string.elp_notification7_clear;
    public static final int defaultTickerText = R.string.elp_notification_new_message;
    public static final int disabledAppsTitle = R.string.elp_notification_not_in_notification_center;
    public static final int edit = R.string.elp_notification_edit_text;
    public static final int emptyGroupPlaceholder = R.string.emptyGroupPlaceholder;
    /**
     * enabledAppsTitle and firstGroupHeader below resolve to the same string.
     */
    public static final int enabledAppsTitle = R.string.elp_notification_in_notification_center;
    /**
     * event_format is the string for an event with no location. event_format_with_location is the
     * one for an event that has a location.
     */
    public static final int event_format = R.string.elp_notification7_event_no_location;
    public static final int event_format_with_location = R.string.elp_notification7_event_location;
    public static final int expandBgTitle = R.string.elp_notification_set_notifi_page_bg;
    public static final int expanded_subtitle = R.string.expanded_subtitle;
    public static final int finishEdit = R.string.elp_notification_finish_text;
    /**
     * The same string as enabledAppsTitle, and secondGroupHeader matches disabledAppsTitle.
     */
    public static final int firstGroupHeader = R.string.elp_notification_in_notification_center;
    public static final int secondGroupHeader = R.string.elp_notification_not_in_notification_center;
    /**
     * The same string as choose_picture_title.
     */
    public static final int hiddenItemTitle = R.string.elp_notifications_select_pagebg;
    public static final int local_picture = R.string.local_picture;
    public static final int online_gallery = R.string.elp_screenlocker_gallery;
    /**
     * no_events_today and no_events_tomorrow are separate strings. The first has no day word in
     * its name.
     */
    public static final int no_events_today = R.string.elp_notification7_no_enents;
    public static final int no_events_tomorrow = R.string.elp_notification7_tomorrow_no_enents;
    public static final int notificationsSettingsTitle = R.string.elp_notification_center;
    /**
     * Ten ordinal strings, first through tenth, follow, plus ordinal_other. The shown code does
     * not include the choice among them.
     */
    public static final int ordinal_first = R.string.elp_notification7_first;
    public static final int ordinal_second = R.string.elp_notification7_second;
    public static final int ordinal_third = R.string.elp_notification7_third;
    public static final int ordinal_fourth = R.string.elp_notification7_fourth;
    public static final int ordinal_fifth = R.string.elp_notification7_fifth;
    public static final int ordinal_sixth = R.string.elp_notification7_sixth;
    public static final int ordinal_seventh = R.string.elp_notification7_seventh;
    public static final int ordinal_eighth = R.string.elp_notification7_eighth;
    public static final int ordinal_ninth = R.string.elp_notification7_ninth;
    public static final int ordinal_tenth = R.string.elp_notification7_tenth;
    public static final int ordinal_other = R.string.elp_notification7_other;
    public static final int p = R.string.p;
    public static final int q = R.string.q;
    /**
     * setFailed and setSuccess resolve to the save_bitmap_fail and save_bitmap_success strings.
     */
    public static final int setFailed = R.string.save_bitmap_fail;
    public static final int setSuccess = R.string.save_bitmap_success;
    public static final int statusColorBottomTitle = R.string.statusColorBottomTitle;
    public static final int statusColorItem = R.string.elp_notification_status_bar_color;
    public static final int statusColorMiddleTitle = R.string.statusColorMiddleTitle;
    public static final int statusColorTitle = R.string.elp_notification_custom_color;
    /**
     * today and tomorrow are the day labels. The "no events" texts are separate strings.
     */
    public static final int today = R.string.elp_notification7_table_today;
    public static final int tomorrow = R.string.elp_notification7_tomorrow;
    public static final int widgetSettingsHint = R.string.widgetSettingsHint;
    public static final int widgetSettingsTitle = R.string.widget_settings;
}
