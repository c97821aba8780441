package hk.com.dratero.android;

import android.os.Handler;

import java.util.TimerTask;

/**
 * Fires on the timer thread and hands over to the handler on the main thread.
 */
class ScrollTimerTask extends TimerTask {
    final TaskScroller scroller;
    final Handler handler;

    ScrollTimerTask(TaskScroller scroller, Handler handler) {
        this.scroller = scroller;
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.sendEmptyMessage(0);
    }
}
