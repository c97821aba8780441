/*
 * Runnable that, holding the loader task's monitor, marks the task ready, wakes one thread waiting
 * on it and restores the database writer's pending items.
 */
package hk.com.dratero.android;

class MarkReadyRunnable implements Runnable {
    final LoaderTask owner;

    MarkReadyRunnable(LoaderTask loadertask) {
        owner = loadertask;
    }

    @Override
    public void run() {
        synchronized (owner) {
            owner.ready = true;
            owner.notify();
            owner.model.dbWriter.restorePendingItems();
        }
    }
}
