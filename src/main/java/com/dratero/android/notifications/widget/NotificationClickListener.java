package com.dratero.android.notifications.widget;

import android.app.PendingIntent;
import android.view.View;

/**
 * Opens the content intent of the widget's current notification; a notification without one
 * ignores the click.
 */
class NotificationClickListener
  implements View.OnClickListener
{
  final NotificationWidget widget;

  NotificationClickListener(NotificationWidget paramNotificationWidget)
  {
    this.widget = paramNotificationWidget;
  }

  public void onClick(View paramView)
  {
    PendingIntent localPendingIntent = this.widget.currentNotification.notification.contentIntent;
    if (localPendingIntent != null) {
      try {
        this.widget.onHide();
        // The flag tells the dismiss task that onHide already ran. A cancelled intent is only
        // logged, and the widget stays hidden.
        this.widget.clicked = true;
        localPendingIntent.send();
      }
      catch (PendingIntent.CanceledException localCanceledException) {
        localCanceledException.printStackTrace();
      }
    }
  }
}
