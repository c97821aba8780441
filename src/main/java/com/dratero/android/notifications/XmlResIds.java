package com.dratero.android.notifications;

import hk.com.dratero.android.R;

/**
 * Resource ids (array) used by the notification centre, each named by its field.
 */
public final class XmlResIds {
    public static final int FIRST_GROUP = R.array.noti_settings0;
    public static final int FOURTH_GROUP = R.array.noti_settings2;
    public static final int SECOND_GROUP = R.array.noti_settings1;
    public static final int SETTINGS_MENU = R.array.noti_settings_end;
    public static final int THIRD_GROUP = R.array.noti_settings_additional;
}
