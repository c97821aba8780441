/*
 * Queues runnables on the constructing thread's looper and starts dispatch only when the list goes
 * from empty to one item. The head task picks the route: RunnableWrapper tasks, which post
 * creates, are scheduled through an idle handler, other tasks through a handler message. The
 * static lock is shared by every instance.
 */
package hk.com.dratero.android;

import android.os.Looper;
import android.os.MessageQueue;

import java.util.LinkedList;

public class MessageQueueDispatcher {

  static final Object lock = new Object();

  LinkedList pending = new LinkedList();

  private MessageQueue queue = Looper.myQueue();

  private TaskQueueHandler handler = new TaskQueueHandler(this);

  public void enqueue(final Runnable task) {
    synchronized (lock) {
      pending.add(task);

      if (pending.size() == 1) {
        processQueue();
      }
    }
  }

  public void post(final Runnable task) {
    final RunnableWrapper item = new RunnableWrapper(this, task);
    enqueue(item);
  }

  /* package */
  void processQueue() {
    if (pending.size() > 0) {
      final Runnable task = (Runnable) pending.getFirst();
      if (task instanceof RunnableWrapper) {
        queue.addIdleHandler(handler);
      } else {
        handler.sendEmptyMessage(1);
      }
    }
  }

}
