/*
 * Turns messages from the download thread and progress timer into notification updates: what 0
 * reports success and 1 failure, both stopping the service and cancelling the timer task, while 2
 * forwards the percentage in arg1.
 */
package hk.com.dratero.android.theme.manager.service;

import android.os.Handler;
import android.os.Message;

class DownloadHandler extends Handler
{
    final DownloadService service;
    
    DownloadHandler(DownloadService service)
    {
	this.service = service;
    }
    
    /**
     * 接收消息处理UI更新
     * 
     * @param msg
     *            接收到的消息
     */
    @Override
    public void handleMessage(Message msg)
    {
	
	switch (msg.what)
	{
	    case 0:
		// 101 and -999 are the values updateProgress treats as complete and failed.
		service.notifier.updateProgress(service.notificationId, 101);
		service.stopSelf();
		service.timerTask.cancel();
		break;
	    case 1:
		service.notifier.updateProgress(service.notificationId, -999);
		service.stopSelf();
		// the task is not scheduled yet when creating the file failed
		if (service.timerTask != null)
		    service.timerTask.cancel();
		break;
	    case 2:
		service.notifier.updateProgress(service.notificationId, msg.arg1);
		break;
	    default:
		service.stopSelf();
	}
	
    }
};
