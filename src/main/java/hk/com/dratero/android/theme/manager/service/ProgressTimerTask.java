package hk.com.dratero.android.theme.manager.service;

import android.os.Message;

import java.util.TimerTask;

class ProgressTimerTask extends TimerTask
{
    private int ticks = 0;
    final DownloadService service;
    
    public ProgressTimerTask(DownloadService service)
    {
	this.service = service;
    }
    
    @Override
    public void run()
    {
	Message msg = new Message();
	// Reports the real share of the file fetched so far; 0 once it is complete.
	ticks = service.total > 0 ? (int) (service.downloaded * 100 / service.total) : 0;
	if (service.finished)
	{
	    msg.what = 0;
	    // Reported once; the handler cancels this task.
	    cancel();
	}
	else
	{
	    msg.what = 2;
	    msg.arg1 = ticks;
	    
	}
	service.handler.sendMessage(msg);
    }
}
