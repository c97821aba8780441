package hk.com.dratero.android;

import android.os.Handler;

/**
 * The task strip's handler (the main thread).
 */
class TaskbarHandler extends Handler {
    final TaskbarLayout taskbar;

    TaskbarHandler(TaskbarLayout taskbar) {
        this.taskbar = taskbar;
    }
}
