/*
 * Handles a tap on the notification content by hiding the widget, setting clicked and sending the
 * current notification's content intent; a null intent makes the tap do nothing.
 */
package com.dratero.android.notifications.widget;

import android.app.PendingIntent;
import android.view.View;

class NotificationClickListener
  implements View.OnClickListener
{
  final NotificationWidget widget;

  NotificationClickListener(NotificationWidget widget)
  {
    this.widget = widget;
  }

  public void onClick(View v)
  {
    PendingIntent contentIntent = this.widget.currentNotification.notification.contentIntent;
    if (contentIntent != null) {
      try {
        this.widget.onHide();
        // Set before sending, so the pending timed dismiss skips a second onHide.
        this.widget.clicked = true;
        contentIntent.send();
      }
      catch (PendingIntent.CanceledException e) {
        e.printStackTrace();
      }
    }
  }
}
