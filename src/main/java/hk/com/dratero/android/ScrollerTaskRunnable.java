package hk.com.dratero.android;

/**
 * A long press on the task strip: its icons start wobbling and can be closed.
 */
class ScrollerTaskRunnable implements Runnable {
    final TaskScroller scroller;

    ScrollerTaskRunnable(TaskScroller scroller) {
        this.scroller = scroller;
    }

    @Override
    public void run() {
        scroller.getTaskbar().startDrag();
    }
}
