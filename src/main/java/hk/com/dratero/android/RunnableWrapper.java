/*
 * Runnable that delegates run to the wrapped task and keeps a reference to its dispatcher.
 */
package hk.com.dratero.android;

class RunnableWrapper implements java.lang.Runnable {
    final MessageQueueDispatcher queue;
    
    RunnableWrapper(MessageQueueDispatcher queue, Runnable inner) {
        this.queue = queue;
        mInner = inner;
    }
    
    public void run() {
        mInner.run();
    }
    
    Runnable mInner;
}
