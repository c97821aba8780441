/*
 * Handler that dispatches a TaskMessage: what 1 delivers params[0] as the task's result, what 2
 * delivers all params as progress, and other codes are ignored.
 */
package hk.com.dratero.android.cache;

import android.os.Handler;
import android.os.Message;

class TaskHandler extends Handler
{

    @Override
    public void handleMessage(Message message)
    {
        TaskMessage taskmessage = (TaskMessage)message.obj;
        switch (message.what)
        {
        case 1:
            taskmessage.task.deliverResult(taskmessage.params[0]);
            break;

        case 2:
            taskmessage.task.deliverProgress(taskmessage.params);
            break;

        default:
            break;
        }
    }

    TaskHandler()
    {
    }
}
