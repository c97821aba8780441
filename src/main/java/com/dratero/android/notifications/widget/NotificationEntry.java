/*
 * Holds one notification split into a title and message for display, and records that notification
 * as the widget's currentNotification when it is constructed.
 */
package com.dratero.android.notifications.widget;

import android.graphics.drawable.Drawable;

import com.dratero.android.notifications.notification.StatusBarNotification;

final class NotificationEntry
{
  String title;
  CharSequence message;
  Drawable icon;
  StatusBarNotification notification;
  final NotificationWidget widget;

  NotificationEntry(NotificationWidget widget, StatusBarNotification notification, Drawable icon, String[] parts)
  {
    this.widget = widget;
    this.notification = notification;
    this.widget.currentNotification = notification;
    this.title = parts[0];
    this.icon = icon;
    // Example: parts {"A","b","c"} gives title "A" and message "b:c"; a single part leaves message
    // null.
    if (parts.length > 2) {
      this.message = parts[1];

      // Rejoin the remaining parts that were split on ':'
      for (int i = 2; i < parts.length; i++)
        this.message = (this.message + ":" + parts[i]);
    }
    else if (parts.length > 1) {
      this.message = parts[1];
    }
  }
}
