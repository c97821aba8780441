/*
 * Runnable posted by a package-update task that passes the collected pending items to its
 * listener's bindFolders, but only while that listener is still the model's current callbacks.
 */
package hk.com.dratero.android;

import java.util.ArrayList;

class UpdateAppsRunnable implements Runnable {
    final ArrayList items;

    final PackageUpdateRunnable owner;

    final ModelCallbacks listener;

    UpdateAppsRunnable(PackageUpdateRunnable packageupdaterunnable, ModelCallbacks modelcallbacks,
            ArrayList items) {
        owner = packageupdaterunnable;
        listener = modelcallbacks;
        this.items = items;
    }

    @Override
    public void run() {
        if (listener == owner.model.callbacks.get())
            listener.bindFolders(items);
    }
}
