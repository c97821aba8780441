/*
 * On its own thread, creates the empty target file if needed, starts the 100 ms progress poll and
 * runs fetch; any exception is logged and posted to the handler as message 1, the failure case.
 */
package hk.com.dratero.android.theme.manager.service;

import android.os.Message;
import android.util.Log;

class DownloadStarter implements Runnable
{
    final DownloadService service;
    
    DownloadStarter(DownloadService service)
    {
	this.service = service;
    }
    
    @Override
    public void run()
    {
	Message msg = new Message();
	try
	{
	    
	    if (!service.apkFile.exists())
	    {
		service.apkFile.createNewFile();
	    }
	    
	    service.timerTask = new ProgressTimerTask(service);
	    service.timer.schedule(service.timerTask, 100, 100);
	    service.fetch();
	}
	catch (Exception e)
	{
	    Log.e("DownloadService", e.toString());
	    msg.what = 1;
	    service.handler.sendMessage(msg);
	}
    }
}
