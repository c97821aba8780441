/*
 * Runnable posted by a package-update task that removes the given items through its listener and
 * then clears the shortcut manager's candidates.
 */
package hk.com.dratero.android;

import java.util.ArrayList;

class BindAppsRunnable implements Runnable {
    final ArrayList items;

    final PackageUpdateRunnable owner;

    final ModelCallbacks listener;

    BindAppsRunnable(PackageUpdateRunnable owner, ModelCallbacks listener,
            ArrayList items) {
        this.owner = owner;
        this.listener = listener;
        this.items = items;
    }

    @Override
    public void run() {
        // The identity check skips the work when the model's callbacks changed after this was
        // posted.
        if (listener == owner.model.callbacks.get()) {
            listener.removeItems(items);
            owner.model.shortcutManager.clearCandidates();
        }
    }
}
