/*
 * Bridges dispatcher events to the manager. A posted event cancels the stored record with the same
 * package, tag and id without sending its delete intent. A removed event drops every record of
 * that package.
 */
package com.dratero.android.notifications.notification;

import android.app.Notification;

class NotificationListenerAdapter implements NotificationEventListener {
    final NotificationManagerService manager;

    NotificationListenerAdapter(NotificationManagerService virtualmanager) {
        this.manager = virtualmanager;
    }

    @Override
    public void onNotificationPosted(String packageName, String notificationTag,
            int notificationId) {
        manager.cancelByTag(packageName, notificationTag,
                notificationId, Notification.FLAG_AUTO_CANCEL,
                Notification.FLAG_FOREGROUND_SERVICE, false);
    }

    @Override
    public void onNotificationRemoved(String packageName) {
        // Also no delete intents, since cancelAllFromPackage passes false.
        manager.cancelAllFromPackage(packageName);
    }
}
