/*
 * Once the delay ends, empties the widget's entry queue, then calls onHide unless a click has
 * already hidden the widget, and resets the click flag.
 */
package com.dratero.android.notifications.widget;

class DismissRunnable
  implements Runnable
{
  final NotificationWidget widget;

  DismissRunnable(NotificationWidget widget)
  {
    this.widget = widget;
  }

  public void run()
  {
    while (this.widget.entries.size() > 0)
      this.widget.entries.remove(0);
    if ((this.widget.entries.size() == 0) && (!this.widget.clicked))
      this.widget.onHide();
    this.widget.clicked = false;
  }
}
