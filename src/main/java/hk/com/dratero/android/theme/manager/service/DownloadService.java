package hk.com.dratero.android.theme.manager.service;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import hk.com.dratero.android.theme.manager.DrawableIds;

public class DownloadService extends Service
{
    private Resources resources;
    private String downloadDir = null;
    private String apkPath = null;
    private String fileName = null;
    private String url = null;
    
    File apkFile;
    
    Timer timer;
    TimerTask timerTask;
    
    Handler handler = new DownloadHandler(this);
    
    DownloadNotifier notifier;
    int notificationId;
    
    /** 系统消息提示通知 */
    private Notification notification;
    
    @Override
    public IBinder onBind(Intent intent)
    {
	return null;
    }
    
    @Override
    public void onCreate()
    {
	notifier = new DownloadNotifier(this); // create service status info
						// manager
	timer = new Timer();
	
    }
    
    @Override
    public void onDestroy()
    {
	if (timerTask != null)
	    timerTask.cancel();
	timer.cancel();
	notifier.removeTask(notificationId);
	notifier = null;
    }
    
    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
	if (intent != null)
	{
	    url = intent.getExtras().getString("url");
	    fileName = intent.getExtras().getString("name");
	    if (fileName == null)
		fileName = "Unkonw";
	}
	else
	{
	    Log.e("DownloadService", "put URL error, stop download service");
	    stopSelf();
	    url = null;
	    fileName = null;
	}
	
	if (url != null)
	{
	    resources = getResources();
	    if (prepareDownloadDir())
		apkPath = downloadDir + "/" + fileName + ".apk";
	    else
		apkPath = null;
	    if (apkPath != null && !isInsideDownloadDir(apkPath))
	    {
		Log.e("DownloadService", "file name " + fileName + " does not stay inside " + downloadDir);
		apkPath = null;
	    }
	    if (apkPath != null)
	    {
		apkFile = new File(apkPath);
		
		notification = new Notification();
		notificationId = notifier.addTask(DrawableIds.firstDrawable, fileName, null, Uri.fromFile(apkFile));
		notifier.setNotification(notificationId, notification);
		new Thread(new DownloadStarter(this)).start();
	    }
	}
	return super.onStartCommand(intent, flags, startId);
    }
    
    private boolean isInsideDownloadDir(String path)
    {
	try
	{
	    String base = new File(downloadDir).getCanonicalPath();
	    String target = new File(path).getCanonicalPath();
	    return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
	}
	catch (IOException e)
	{
	    Log.e("DownloadService", "resolve path " + path + " failed: " + e.toString());
	    return false;
	}
    }
    
    private boolean prepareDownloadDir()
    {
	boolean ret = false;
	String status = Environment.getExternalStorageState();
	if (status != null && status.equals(Environment.MEDIA_MOUNTED))
	{
	    ret = true;
	    File sdcardDir = Environment.getExternalStorageDirectory();
	    if (sdcardDir != null)
		downloadDir = sdcardDir.toString() + "/download";
	    else
		downloadDir = "/sdcard/download";
	    File downloadFolder = new File(downloadDir);
	    if (!downloadFolder.exists())
	    {
		try
		{
		    if (!downloadFolder.mkdirs())
		    {
			Log.e("DownloadService", "create folder " + downloadDir + " failed");
		    }
		}
		catch (SecurityException e)
		{
		    Log.e("DownloadService", "create folder " + downloadDir + " failed: " + e.toString());
		    ret = false;
		}
	    }
	}
	return ret;
    }
}
