/*
 * Runs tasks queued in a MessageQueueDispatcher one at a time, both when a message arrives and
 * when the thread goes idle.
 */
package hk.com.dratero.android;

import android.os.Handler;
import android.os.Message;
import android.os.MessageQueue;

class TaskQueueHandler  extends Handler implements MessageQueue.IdleHandler {
    
    final MessageQueueDispatcher queue;

    TaskQueueHandler(MessageQueueDispatcher queue) {
        this.queue = queue;
    }
    
    @Override
        public void handleMessage(Message msg) {
            Runnable task = null;                                            
            synchronized(MessageQueueDispatcher.lock) {
                // If there are no pending messages, we're done for now.
                if (queue.pending.size() == 0) {
                    return;
                }
                task = (Runnable) queue.pending.removeFirst();
            }

            // Runs outside the lock so that other threads are not blocked while the task executes.
            task.run();
            synchronized(MessageQueueDispatcher.lock) {
                queue.processQueue();
            }
        }
    
    @Override
        public boolean queueIdle() {
            handleMessage(null);
            // Returning false removes this idle handler after a single call, as
            // MessageQueue.IdleHandler defines.
            return false;
        }
}
