package hk.com.dratero.android.theme.manager;

import hk.com.dratero.android.R;

/**
 * Layout of the download notification.
 */
public final class StringIds {
    public static final int downloadNotificationLayout = R.layout.notify_download_progress;
}
