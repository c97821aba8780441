package com.dratero.android.notifications.statusbar;

import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;

import com.dratero.android.notifications.launcher.LauncherNotifier;
import com.dratero.android.notifications.notification.NotificationDispatcher;

/**
 * Click handler for one row of the missed page. It fires the row's intent, reports the click and
 * collapses the panel.
 */
class MissedPageClicker implements View.OnClickListener {
    private final PendingIntent pendingIntent;
    private final String targetPackage;
    private final String packageName;
    private final String extra;
    private final int count;

    final ExpandedMissedPage page;
    MissedPageClicker(ExpandedMissedPage expandedmissedpage, PendingIntent pendingintent, String s, String s1, int i)
    {
        page = expandedmissedpage;
        pendingIntent = pendingintent;
        targetPackage = pendingIntent.getTargetPackage();
        packageName = s;
        extra = s1;
        count = i;
    }

    public void onClick(View view)
    {
        if(pendingIntent != null)
        {
            int ai[] = new int[2];
            view.getLocationOnScreen(ai);
            Intent intent = new Intent();
            // Screen-space bounds of the clicked row travel with the intent. For example, a row at
            // (0, 400) sized 1080x200 gives (0, 400, 1080, 600).
            intent.setSourceBounds(new Rect(ai[0], ai[1], ai[0] + view.getWidth(), ai[1] + view.getHeight()));
            try
            {
                pendingIntent.send(page.context, 0, intent);
            }
            catch(android.app.PendingIntent.CanceledException canceledexception) { }
            catch(Exception exception)
            {
                Log.d("ExpandedMissedPage", (new StringBuilder()).append("+++++++++++++++++++++++++++++++ExpandedMissedPage...........e=").append(exception).toString());
            }
        }
        try
        {
            // System packages skip reporting and launcher clearing.
            if(!"android".equals(packageName) && !"com.android.systemui".equals(packageName) && !"com.android.usbui".equals(packageName))
            {
                String s;
                // A null or empty target package falls back to the posting package.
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
            Log.d("ExpandedMissedPage", (new StringBuilder()).append("NotificationClicker onClick().....ex=").append(exception1.getMessage()).toString());
        }
        // Collapse happens on every click, whatever failed above.
        page.statusBar.collapsePanel();
    }


}
