package com.dratero.android.notifications.notification;

import android.os.IBinder;

/**
 * Receives the notifications kept by NotificationManagerService. The key stays the same for
 * every update of one notification.
 */
public interface NotificationListener {
    public void postNotification(IBinder key, StatusBarNotification notification);

    public void updateNotification(IBinder key, StatusBarNotification notification);

    public void removeNotification(IBinder key);
}
