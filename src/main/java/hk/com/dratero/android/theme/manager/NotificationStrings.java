/*
 * Names the download notification's three string resources; each is an R.string id, so it must be
 * resolved before use.
 */
package hk.com.dratero.android.theme.manager;

import hk.com.dratero.android.R;

/**
 * Strings of the download notification.
 */
public final class NotificationStrings {
    public static final int downloadFailed = R.string.nf_download_failed;
    public static final int downloadComplete = R.string.nf_download_complete;
    public static final int downloadingPrefix = R.string.nf_downloading;
}
