/*
 * Maps the string resources for the notification settings screen to constants: the accessibility
 * service states, item titles, group descriptions and dialog buttons. Each field is a resource id
 * that still has to be resolved to text.
 */
package com.dratero.android.notifications;

import hk.com.dratero.android.R;

/**
 * Resource ids (string) used by the notification centre, each named by its field.
 */
public final class StringResIds {
    /**
     * ACCESSIBILITY_OFF and ACCESSIBILITY_ON are two strings, one for each service state.
     */
    public static final int ACCESSIBILITY_OFF = R.string.elp_notification_service_off;
    public static final int ACCESSIBILITY_ON = R.string.elp_notification_service_on;
    /**
     * CANCEL and OK are the general cancel and ok strings, not strings specific to notifications.
     */
    public static final int CANCEL = R.string.cancel;
    /**
     * Only the first and third groups have description constants here.
     */
    public static final int FIRST_GROUP_DESCRIPTION = R.string.elp_notification_service_description;
    public static final int ITEM_ACCESSIBILITY = R.string.elp_notification_service_title;
    public static final int ITEM_EXPAND_BACKGROUND = R.string.elp_notification_custom_pagebg;
    public static final int ITEM_STATUS_BAR_TEXT = R.string.elp_notification_settings_operates_name;
    public static final int NOTIFICATIONS_TITLE = R.string.elp_notification7_app_name;
    public static final int OK = R.string.ok;
    public static final int STATUS_BAR_TEXT_DIALOG_TITLE = R.string.noti_status_bar_text_dialog_title;
    public static final int THIRD_GROUP_DESCRIPTION = R.string.settings_statusbar_title_description;
}
