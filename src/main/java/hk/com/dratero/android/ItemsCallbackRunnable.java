/*
 * Runnable for a loader task that removes the given items through its listener, skipping the work
 * if the model's current callbacks are no longer that listener.
 */
package hk.com.dratero.android;

import java.util.ArrayList;

class ItemsCallbackRunnable implements Runnable {
    final ArrayList items;

    final LoaderTask owner;

    final ModelCallbacks listener;

    ItemsCallbackRunnable(LoaderTask owner, ModelCallbacks listener, ArrayList items) {
        this.owner = owner;
        this.listener = listener;
        this.items = items;
    }

    @Override
    public void run() {
        if (listener == owner.model.callbacks.get())
            listener.removeItems(items);
    }
}
