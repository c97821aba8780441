package com.dratero.android.notifications.statusbar;

import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;

import com.dratero.android.notifications.launcher.LauncherNotifier;
import com.dratero.android.notifications.notification.NotificationDispatcher;

/**
 * Click handler for one row of the all-notifications page. It fires the row's PendingIntent,
 * reports the click, then always collapses the panel.
 */
class ExpandedAllPageClicker implements View.OnClickListener {
    private final PendingIntent pendingIntent;
    private final String targetPackage;
    private final String packageName;
    private final String extra;
    private final int count;
    final ExpandedAllPage page;
    ExpandedAllPageClicker(ExpandedAllPage expandedallpage, PendingIntent pendingintent, String s, String s1, int i)
    {
        page = expandedallpage;
        pendingIntent = pendingintent;
        targetPackage = pendingIntent.getTargetPackage();
        packageName = s;
        extra = s1;
        count = i;
        Log.d("ExpandedAllPage", (new StringBuilder()).append("NotificationClicker() mTargetPkg").append(targetPackage).append(" mPkg=").append(packageName).toString());
    }

    public void onClick(View view)
    {
        Log.d("ExpandedAllPage", "NotificationClicker onClick()...........");
        if(pendingIntent != null)
        {
            int ai[] = new int[2];
            view.getLocationOnScreen(ai);
            Intent intent1 = new Intent();
            // Source bounds are the row's rectangle in screen coordinates. For example, a 1080x200
            // row at (0, 400) gives (0, 400, 1080, 600).
            intent1.setSourceBounds(new Rect(ai[0], ai[1], ai[0] + view.getWidth(), ai[1] + view.getHeight()));
            try
            {
                // Send failures are swallowed so that reporting and collapsing still run.
                pendingIntent.send(page.context, 0, intent1);
            }
            catch(android.app.PendingIntent.CanceledException canceledexception1) { }
            catch(Exception exception) { }
        }
        try
        {
            // Posts from these system packages are neither reported nor cleared on the launcher.
            if(!"android".equals(packageName) && !"com.android.systemui".equals(packageName) && !"com.android.usbui".equals(packageName))
            {
                String s;
                // Prefer the intent's target package, and fall back to the posting package when it
                // is null or empty.
                if(targetPackage == null || targetPackage.equals(""))
                    s = packageName;
                else
                    s = targetPackage;
                NotificationDispatcher.onNotificationClicked(s, extra, count);
                LauncherNotifier.sendClearNotifications(page.context, s);
            }
        }
        catch(Exception exception1)
        {
            Log.d("ExpandedAllPage", (new StringBuilder()).append("NotificationClicker onClick().....ex=").append(exception1.getMessage()).toString());
        }
        // Runs even when sending or reporting threw.
        page.statusBar.collapsePanel();
    }
}
