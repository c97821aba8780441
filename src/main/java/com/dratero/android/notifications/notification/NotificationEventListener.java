package com.dratero.android.notifications.notification;

/**
 * Told by NotificationDispatcher when a notification was opened (by package, tag and id) or when
 * all notifications of a package are cleared.
 */
public interface NotificationEventListener {
    public void onNotificationPosted(String packageName, String notificationTag, int notificationId);

    public void onNotificationRemoved(String packageName);
}
