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
	ticks++;
	if (ticks >= 100)
	{
	    msg.what = 0;
	    ticks = 0;
	}
	else
	{
	    msg.what = 2;
	    msg.arg1 = ticks;
	    
	}
	service.handler.sendMessage(msg);
    }
}
