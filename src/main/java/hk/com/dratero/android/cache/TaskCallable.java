/*
 * Worker-side body of a ShowSettingsClickListener task: marks it started, lowers the thread to
 * background priority, runs runInBackground with params and passes the result to postTaskResult.
 */
package hk.com.dratero.android.cache;

import android.os.Process;

class TaskCallable extends ParamCallable
{

    TaskCallable(ShowSettingsClickListener task)
    {
        this.task = task;
    }

    @Override
    public Object call()
    {
        task.started.set(true);
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        return ShowSettingsClickListener.postTaskResult(task, task.runInBackground(params));
    }

    final ShowSettingsClickListener task;
}
