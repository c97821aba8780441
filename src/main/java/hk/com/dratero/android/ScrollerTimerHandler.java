package hk.com.dratero.android;

import android.os.Handler;
import android.os.Message;

import java.util.Timer;

/**
 * A page of the task strip was emptied: the timer is stopped and the strip goes back to a page
 * that has icons, leaving edit mode when none is left.
 */
class ScrollerTimerHandler extends Handler {
    final TaskScroller scroller;
    final TaskScroller target;
    final Timer timer;

    ScrollerTimerHandler(TaskScroller scroller, TaskScroller target, Timer timer) {
        this.scroller = scroller;
        this.target = target;
        this.timer = timer;
    }

    @Override
    public void handleMessage(Message msg) {
        timer.cancel();
        if (target.getTaskbar().getItemCount() == 0 && Launcher.isEditMode()) {
            Launcher.setEditMode(false);
            target.getTaskbar().stopDrag();
        }
        target.scrollToCurrentPage();
        target.requestLayout();
        target.invalidate();
    }
}
