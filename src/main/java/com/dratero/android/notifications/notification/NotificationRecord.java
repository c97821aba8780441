/*
 * Holds one notification kept by the manager, along with the package, tag, id, uid, pid and user
 * it was posted under. All of these are fixed at construction.
 */
package com.dratero.android.notifications.notification;

import android.app.Notification;
import android.os.IBinder;

/**
 * One notification kept by NotificationManagerService, with the key its listeners know it by.
 */
final class NotificationRecord {
    final String packageName;
    final String tag;
    final int id;
    final int uid;
    final int pid;
    final int userId;
    final Notification notification;
    /**
     * The only field that can change. The constructor leaves it null, so the key listeners know
     * the record by is attached later.
     */
    IBinder statusBarKey;

    NotificationRecord(String pkg, String tag, int id, int uid, int pid, int userId, Notification notification) {
        this.packageName = pkg;
        this.tag = tag;
        this.id = id;
        this.uid = uid;
        this.pid = pid;
        this.userId = userId;
        this.notification = notification;
    }
}
