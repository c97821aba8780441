/*
 * Tracks download tasks by integer id and draws their state into one shared Notification. That
 * notification must be handed in through setNotification before the first updateProgress, since
 * both drawing paths write into it. updateProgress looks up the task and picks a view from the
 * progress value: a custom layout with a progress bar while running, or the standard
 * title-and-text layout once finished or failed. A successful task's notification opens its file
 * as an Android package, while the other states reuse the default tap intent.
 */
package hk.com.dratero.android.theme.manager.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.widget.RemoteViews;

import java.util.HashMap;

import hk.com.dratero.android.theme.manager.NotificationStrings;
import hk.com.dratero.android.theme.manager.PlayerIds;
import hk.com.dratero.android.theme.manager.StringIds;

public class DownloadNotifier
{
    private Context context;
    private NotificationManager notificationManager;
    private PendingIntent contentIntent;
    private Notification notification;
    /**
     * Maps the boxed int id returned by addTask to its TaskInfo.
     */
    private HashMap tasks;
    
    @SuppressWarnings(
    { "unused" })
    private DownloadNotifier()
    {
    }
    
    public DownloadNotifier(Context context)
    {
	this.context = context;
	this.contentIntent = PendingIntent.getActivity(context, 0, new Intent(context, context.getClass()), PendingIntent.FLAG_IMMUTABLE);
	this.notificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
	tasks = new HashMap();
    }
    
    public int addTask(int icon, String title, String subTitle, Uri uri)
    {
	TaskInfo task = new TaskInfo(this, icon, title, subTitle, uri);
	// Ids start above 100 and follow the map size: the first task gets 101, the next 102.
	int idx = tasks.size() + 1 + 100;
	tasks.put(idx, task);
	return idx;
    }
    
    public void removeTask(int idx)
    {
	tasks.remove(idx);
	System.gc();
    }
    
    public boolean updateProgress(int idx, int progress)
    {
	TaskInfo info = (TaskInfo) tasks.get(idx);
	
	if (info == null)
	    return false;
	
	Resources resource = context.getResources();
	
	// Values at or below -999 mean failure and at or above 101 mean success; anything between is
	// drawn as a percentage.
	if (progress <= -999)
	{
	    showFinished(idx, info.title, resource.getString(NotificationStrings.downloadFailed), false);
	}
	else if (progress >= 101)
	{
	    showFinished(idx, info.title, resource.getString(NotificationStrings.downloadComplete), true);
	}
	else
	{
	    // The prefix, title and number are joined with no separator, so title Foo at 42 shows as
	    // the prefix followed by Foo42.
	    showProgress(idx, resource.getString(NotificationStrings.downloadingPrefix) + "" + info.title + "" + progress + "", progress);
	}
	return true;
    }
    
    public void setNotification(int uniqueId, Notification newNotification)
    {
	// uniqueId is not used; every task shares this one notification.
	this.notification = newNotification;
    }
    
    private void showProgress(int idx, String title, int progress)
    {
	TaskInfo info = (TaskInfo) tasks.get(idx);
	if (info != null)
	{
	    notification.contentView = new RemoteViews(context.getPackageName(), StringIds.downloadNotificationLayout);
	    notification.contentView.setImageViewResource(PlayerIds.notificationIcon, info.iconRes);
	    notification.contentView.setTextViewText(PlayerIds.notificationText, title);
	    notification.contentView.setProgressBar(PlayerIds.notificationProgress, 100, progress, false);
	    notification.contentIntent = this.contentIntent;
	    notificationManager.notify(idx, notification);
	}
    }
    
    private void showFinished(int idx, String title, String subTitle, boolean succeeded)
    {
	
	TaskInfo info = (TaskInfo) tasks.get(idx);
	if (info != null)
	{
	    PendingIntent contentIntent;
	    if (succeeded)
	    {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(info.uri, "application/vnd.android.package-archive");
		contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
	    }
	    else
	    {
		contentIntent = this.contentIntent;
	    }
	    
	    // Clearing the custom view lets the standard layout from setLatestEventInfo replace the
	    // progress bar.
	    notification.contentView = null;
	    notification.icon = info.iconRes;
	    notification.setLatestEventInfo(context, title, subTitle, contentIntent);
	    notificationManager.notify(idx, notification);
	}
    }
}
