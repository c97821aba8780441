/*
 * Handles a tap on a row of the missed page. It fires the notification's PendingIntent with the
 * row's screen bounds, reports the click, clears the launcher's notifications for the app, then
 * collapses the panel. Failures are caught, so the collapse always runs.
 */
package com.dratero.android.notifications.statusbar;

import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;

import com.dratero.android.notifications.launcher.LauncherNotifier;
import com.dratero.android.notifications.notification.NotificationDispatcher;

class MissedPageClicker implements View.OnClickListener {
    private final PendingIntent pendingIntent;
    private final String targetPackage;
    private final String packageName;
    private final String tag;
    private final int id;

    final ExpandedMissedPage page;
    MissedPageClicker(ExpandedMissedPage page, PendingIntent pendingIntent, String packageName, String tag, int id)
    {
        this.page = page;
        this.pendingIntent = pendingIntent;
        // getTargetPackage is read here, so a null pendingIntent throws NullPointerException at
        // construction.
        targetPackage = pendingIntent.getTargetPackage();
        this.packageName = packageName;
        this.tag = tag;
        this.id = id;
    }

    public void onClick(View view)
    {
        if(pendingIntent != null)
        {
            int location[] = new int[2];
            view.getLocationOnScreen(location);
            Intent intent = new Intent();
            // Example: a 400x80 row at screen position (0,200) gives source bounds
            // Rect(0,200,400,280) to the launched activity.
            intent.setSourceBounds(new Rect(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight()));
            try
            {
                // A cancelled intent is ignored silently, while any other send failure is only
                // logged. Either way, processing continues.
                pendingIntent.send(page.context, 0, intent);
            }
            catch(android.app.PendingIntent.CanceledException e) { }
            catch(Exception e)
            {
                Log.d("ExpandedMissedPage", (new StringBuilder()).append("+++++++++++++++++++++++++++++++ExpandedMissedPage...........e=").append(e).toString());
            }
        }
        try
        {
            // Clicks from android, com.android.systemui and com.android.usbui are neither reported
            // nor cleared.
            if(!"android".equals(packageName) && !"com.android.systemui".equals(packageName) && !"com.android.usbui".equals(packageName))
            {
                String clickedPackage;
                // Uses the intent's target package unless it is null or empty, in which case the
                // posting package is used.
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
            Log.d("ExpandedMissedPage", (new StringBuilder()).append("NotificationClicker onClick().....ex=").append(e.getMessage()).toString());
        }
        page.statusBar.collapsePanel();
    }


}
