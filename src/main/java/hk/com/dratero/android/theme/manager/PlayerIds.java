/*
 * Names three R.id values of the download notification's views: icon, text and progress bar.
 */
package hk.com.dratero.android.theme.manager;

import hk.com.dratero.android.R;

/**
 * Views of the download notification layout.
 */
public final class PlayerIds {
    public static final int notificationIcon = R.id.notification_icon;
    public static final int notificationText = R.id.notification_text;
    public static final int notificationProgress = R.id.notification_progress;
}
