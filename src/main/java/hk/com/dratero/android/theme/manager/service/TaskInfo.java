/*
 * Holds what DownloadNotifier keeps per task id: the icon and title drawn in progress and finished
 * views, and the Uri of the file a successful download opens.
 */
package hk.com.dratero.android.theme.manager.service;

import android.app.Notification;
import android.net.Uri;

class TaskInfo
{
    Notification notification;
    int iconRes;
    String title;
    String subtitle;
    Uri uri;
    final DownloadNotifier owner;
    
    public TaskInfo(DownloadNotifier owner, int iconRes, String title, String subtitle, Uri uri)
    {
	this.owner = owner;
	this.notification = new Notification();
	this.iconRes = iconRes;
	this.title = title;
	this.subtitle = subtitle;
	this.uri = uri;
    }
    
}
