/*
 * Runnable posted by a package-update task that asks its listener to animate the removal of the
 * given items, but only while that listener is still the model's current callbacks.
 */
package hk.com.dratero.android;

import java.util.ArrayList;

class AddAppsRunnable implements Runnable {
    final ArrayList items;

    final PackageUpdateRunnable owner;

    final ModelCallbacks listener;

    AddAppsRunnable(PackageUpdateRunnable owner, ModelCallbacks listener,
            ArrayList items) {
        this.owner = owner;
        this.listener = listener;
        this.items = items;
    }

    @Override
    public void run() {
        if (listener == owner.model.callbacks.get())
            listener.removeItemsAnimated(items, true);
    }
}
