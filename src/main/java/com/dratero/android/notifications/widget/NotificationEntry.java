package com.dratero.android.notifications.widget;

import android.graphics.drawable.Drawable;

import com.dratero.android.notifications.notification.StatusBarNotification;

/**
 * One queued notification, with its ticker text split into title and message for display.
 */
final class NotificationEntry
{
  String title;
  CharSequence message;
  Drawable icon;
  StatusBarNotification notification;
  final NotificationWidget widget;

  NotificationEntry(NotificationWidget paramNotificationWidget, StatusBarNotification paramStatusBarNotification, Drawable paramDrawable, String[] paramArrayOfString)
  {
    this.widget = paramNotificationWidget;
    this.notification = paramStatusBarNotification;
    // Building an entry also makes it the widget's current notification, which is the one a click
    // opens.
    this.widget.currentNotification = paramStatusBarNotification;
    this.title = paramArrayOfString[0];
    this.icon = paramDrawable;
    // With three or more parts the tail is rejoined with ':' even if the split used the full-width
    // colon; with one part the message stays null.
    if (paramArrayOfString.length > 2) {
      this.message = paramArrayOfString[1];

      // Rejoin the remaining parts that were split on ':'
      for (int i = 2; i < paramArrayOfString.length; i++)
        this.message = (this.message + ":" + paramArrayOfString[i]);
    }
    else if (paramArrayOfString.length > 1) {
      this.message = paramArrayOfString[1];
    }
  }
}
