/*
 * Downloads one APK named by the start intent into the external storage download folder and
 * reports progress through a notification. onStartCommand builds and checks the target path,
 * registers a notifier task and starts a DownloadStarter thread, which schedules a
 * ProgressTimerTask and calls fetch. fetch writes the file and updates the volatile counters. The
 * timer task reads those counters every 100 ms and posts to the handler, which redraws the
 * notification and stops the service when the download ends. onDestroy cancels the timer and drops
 * the task.
 */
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
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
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
    
    /** Bytes in apkFile so far and the whole size, -1 while unknown; set by fetch. */
    volatile long downloaded = 0;
    volatile long total = -1;
    /**
     * Set by fetch only after every expected byte arrived; the timer task turns it into the
     * success message.
     */
    volatile boolean finished = false;
    
    Handler handler = new DownloadHandler(this);
    
    DownloadNotifier notifier;
    /**
     * Id from notifier.addTask; identifies this download in every progress update.
     */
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
	    // Canonical paths resolve '..' segments, so a name such as ../../x that leads outside the
	    // folder is refused and no download starts.
	    if (apkPath != null && !isInsideDownloadDir(apkPath))
	    {
		Log.e("DownloadService", "file name " + fileName + " does not stay inside " + downloadDir);
		apkPath = null;
	    }
	    if (apkPath != null)
	    {
		apkFile = new File(apkPath);
		
		notification = new Notification();
		notificationId = notifier.addTask(DrawableIds.downloadIcon, fileName, null, Uri.fromFile(apkFile));
		notifier.setNotification(notificationId, notification);
		new Thread(new DownloadStarter(this)).start();
	    }
	}
	return super.onStartCommand(intent, flags, startId);
    }
    
    /**
     * Downloads url into apkFile. A file already partly there is continued with a Range request;
     * a server that answers with the whole file (200) makes it start over.
     */
    void fetch() throws IOException
    {
	// The current file length is the resume point; an empty or new file gives 0 and sends no Range
	// header.
	long start = apkFile.length();
	HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
	conn.setConnectTimeout(5 * 1000);
	conn.setReadTimeout(5 * 1000);
	if (start > 0)
	    conn.setRequestProperty("Range", "bytes=" + start + "-");
	int code = conn.getResponseCode();
	if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL)
	{
	    conn.disconnect();
	    throw new IOException("HTTP " + code + " for " + url);
	}
	// Only a 206 answer continues the file; a 200 carries the whole body, so writing restarts from
	// byte 0 and overwrites. Example: 1000 bytes on disk and a 206 with Content-Length 4000 give a
	// total of 5000.
	boolean append = start > 0 && code == HttpURLConnection.HTTP_PARTIAL;
	if (!append)
	    start = 0;
	long length = conn.getContentLength();
	total = length < 0 ? -1 : start + length;
	downloaded = start;
	InputStream in = conn.getInputStream();
	FileOutputStream out = new FileOutputStream(apkFile, append);
	try
	{
	    byte[] buf = new byte[8 * 1024];
	    int read;
	    while ((read = in.read(buf)) > 0)
	    {
		out.write(buf, 0, read);
		downloaded += read;
	    }
	}
	finally
	{
	    out.close();
	    in.close();
	    conn.disconnect();
	}
	// With no length header the total is whatever arrived; with one, a short body is a failure, so
	// finished stays false and DownloadStarter posts the failure message.
	if (total < 0)
	    total = downloaded;
	else if (downloaded < total)
	    throw new IOException("connection closed after " + downloaded + " of " + total + " bytes");
	finished = true;
    }
    
    private boolean isInsideDownloadDir(String path)
    {
	try
	{
	    String base = new File(downloadDir).getCanonicalPath();
	    String target = new File(path).getCanonicalPath();
	    // The trailing separator keeps a sibling such as /sdcard/downloads from matching the base
	    // /sdcard/download.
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
		    // A false mkdirs is only logged; ret turns false only on SecurityException, and
		    // creating the file later reports the failure.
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
