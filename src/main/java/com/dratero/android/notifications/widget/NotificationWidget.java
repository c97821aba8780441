/*
 * Shows incoming status-bar notifications in a view with an icon, a title and a message, queues
 * them in entries, and hides the view five seconds after the latest one arrives. addNotification
 * drops a notification that matches the first queued entry, replaces any queued entry with the
 * same id and package, appends the new entry and updates the views. DismissRunnable empties the
 * queue on timeout, and NotificationClickListener fires the shown notification's intent.
 * Subclasses supply onShow and onHide. The helper classes share entries, currentNotification and
 * clicked through package-private fields.
 */
package com.dratero.android.notifications.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratero.android.notifications.AppLabelIds;
import com.dratero.android.notifications.ViewIds;
import com.dratero.android.notifications.notification.StatusBarNotification;

import java.util.ArrayList;

import mobi.ralvoto.emoji.EmojiParser;
import mobi.ralvoto.statusbar.StatusBarIcon;
import mobi.ralvoto.statusbar.StatusBarIconView;

public abstract class NotificationWidget 
{
  private final Context context;
  private final View contentView;
  private final ImageView iconView;
  private final TextView titleView;
  private final TextView messageView;

  /**
   * Created with no looper argument, so it is bound to the constructing thread's looper, and the
   * dismiss task runs there.
   */
  private final Handler handler = new Handler();
  final ArrayList entries = new ArrayList();
  StatusBarNotification currentNotification;
  boolean clicked = false;

  private final Runnable dismissTask = new DismissRunnable(this);

  public NotificationWidget(Context context, View view)
  {
    this.context = context;

    this.contentView = view.findViewById(ViewIds.notification_content);
    this.contentView.setOnClickListener(new NotificationClickListener(this));

    this.iconView = ((ImageView)view.findViewById(ViewIds.notification_icon));
    this.titleView = ((TextView)view.findViewById(ViewIds.notification_title));
    this.messageView = ((TextView)view.findViewById(ViewIds.notification_message));
  }

  public void addNotification(StatusBarNotification notification)
  {
    int size = this.entries.size();
    if (size > 0) {
      // Ignore a notification identical to the one already queued first
      NotificationEntry firstEntry = (NotificationEntry)this.entries.get(0);
      // Only entry 0 is checked, so a repeat of a later entry is not filtered here.
      if ((notification.pkg.equals(firstEntry.notification.pkg)) && (notification.notification.icon == firstEntry.notification.notification.icon) && (notification.notification.iconLevel == firstEntry.notification.notification.iconLevel) && (AppLabelIds.TextCompare.sameText(firstEntry.notification.notification.tickerText, notification.notification.tickerText))) {
        return;
      }
    }
    Object iconDrawable = StatusBarIconView.getIcon(this.context, new StatusBarIcon(notification.pkg, notification.notification.icon, notification.notification.iconLevel, 0, notification.notification.tickerText));
    // The ticker is split on the ASCII colon first; if that gives fewer than two parts, it is
    // split on the fullwidth colon instead.
    String[] parts = notification.notification.tickerText.toString().split(":");
    if (parts.length < 2)
      parts = notification.notification.tickerText.toString().split("：");
    NotificationEntry newEntry = new NotificationEntry(this, notification, (Drawable)iconDrawable, parts);
    // Removes older entries with the same id and package; j steps back so the element that shifts
    // into slot j is checked too.
    for (int j = 0; j < this.entries.size(); j++) {
      NotificationEntry existingEntry = (NotificationEntry)this.entries.get(j);
      if ((notification.id == existingEntry.notification.id) && (notification.pkg.equals(existingEntry.notification.pkg)))
      {
        this.entries.remove(j);
        --j;
      }
    }
    this.entries.add(newEntry);
    // size is the count from before this call. Starting from an empty queue, the widget is shown
    // with onShow; otherwise only the views change and the timer restarts.
    if ((size == 0) && (this.entries.size() > 0)) {
      NotificationEntry shownEntry = (NotificationEntry)this.entries.get(0);
      this.iconView.setImageDrawable(shownEntry.icon);
      this.titleView.setText(shownEntry.title);
      this.messageView.setText(shownEntry.message);
      onShow();
      scheduleDismiss();
    }
    else if (size > 0) {
      this.iconView.setImageDrawable(newEntry.icon);
      this.titleView.setText(newEntry.title);
      this.messageView.setText(newEntry.message);
      scheduleDismiss();
    }

    EmojiParser.getInstance().replaceEmojisInView(this.messageView);
  }

  /**
   * Cancels any pending dismiss before posting, so the widget hides five seconds after the most
   * recent notification.
   */
  private void scheduleDismiss() {
    this.handler.removeCallbacks(this.dismissTask);
    this.handler.postDelayed(this.dismissTask, 5000L);
  }

  public abstract void onShow();

  public abstract void onHide();

}
