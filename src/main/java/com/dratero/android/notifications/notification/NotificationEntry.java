package com.dratero.android.notifications.notification;

import android.os.IBinder;
import android.view.View;
import android.view.ViewGroup;

/**
 * One row of a notification page: the notification, its key, the row view, the group holding the
 * applied content and that content view.
 */
public class NotificationEntry {
    public IBinder key;
    public StatusBarNotification notification;
    public View view;
    public ViewGroup group;
    public View innerView;

    public NotificationEntry(IBinder key, StatusBarNotification notification) {
        this.key = key;
        this.notification = notification;
    }
}
