/*
 * Stores a pending intent reported to it into FmLockNotificationView.pendingIntent; a null intent
 * is ignored, so the previous one is kept.
 */
package com.dratero.android.locker.theme.ios7.widget;

import android.app.PendingIntent;

class NotificationPendingIntentListener implements PendingIntentListener {
    final FmLockNotificationView view;

    NotificationPendingIntentListener(FmLockNotificationView view) {
        this.view = view;
    }

    @Override
    public void onPendingIntent(PendingIntent in) {
        if (in != null) {
            view.pendingIntent = in;
        }
    }
}
