/*
 * Handles a tap on a notification row of the all-notifications page. It fires the notification's
 * PendingIntent with the row's on-screen bounds, reports the click, clears the launcher's
 * notifications for the app, then collapses the panel. Every failure in the first steps is caught,
 * so the collapse at the end runs regardless.
 */
package com.dratero.android.notifications.statusbar;

import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;

import com.dratero.android.notifications.launcher.LauncherNotifier;
import com.dratero.android.notifications.notification.NotificationDispatcher;

class ExpandedAllPageClicker implements View.OnClickListener {
    private final PendingIntent pendingIntent;
    private final String targetPackage;
    private final String packageName;
    private final String tag;
    private final int id;
    final ExpandedAllPage page;
    ExpandedAllPageClicker(ExpandedAllPage page, PendingIntent pendingIntent, String packageName, String tag, int id)
    {
        this.page = page;
        this.pendingIntent = pendingIntent;
        // getTargetPackage is called here, so a null pendingIntent throws NullPointerException at
        // construction.
        targetPackage = pendingIntent.getTargetPackage();
        this.packageName = packageName;
        this.tag = tag;
        this.id = id;
        Log.d("ExpandedAllPage", (new StringBuilder()).append("NotificationClicker() mTargetPkg").append(targetPackage).append(" mPkg=").append(packageName).toString());
    }

    public void onClick(View view)
    {
        Log.d("ExpandedAllPage", "NotificationClicker onClick()...........");
        if(pendingIntent != null)
        {
            int location[] = new int[2];
            view.getLocationOnScreen(location);
            Intent intent = new Intent();
            // Source bounds are the tapped row in screen coordinates. Example: a 400x80 view at
            // (0,200) yields Rect(0,200,400,280).
            intent.setSourceBounds(new Rect(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight()));
            try
            {
                // Send failures, including a cancelled intent, are swallowed so the click
                // reporting and collapse still run.
                pendingIntent.send(page.context, 0, intent);
            }
            catch(android.app.PendingIntent.CanceledException e) { }
            catch(Exception e) { }
        }
        try
        {
            // The system packages android, com.android.systemui and com.android.usbui are neither
            // reported nor cleared.
            if(!"android".equals(packageName) && !"com.android.systemui".equals(packageName) && !"com.android.usbui".equals(packageName))
            {
                String clickedPackage;
                // Prefers the intent's target package. A null or empty target falls back to the
                // posting package, e.g. target null and packageName com.example gives com.example.
                if(targetPackage == null || targetPackage.equals(""))
                    clickedPackage = packageName;
                else
                    clickedPackage = targetPackage;
                NotificationDispatcher.onNotificationClicked(clickedPackage, tag, id);
                LauncherNotifier.sendClearNotifications(page.context, clickedPackage);
            }
        }
        catch(Exception e)
        {
            Log.d("ExpandedAllPage", (new StringBuilder()).append("NotificationClicker onClick().....ex=").append(e.getMessage()).toString());
        }
        page.statusBar.collapsePanel();
    }
}
