/*
 * Runnable posted by a package-update task for operation 6 that asks the application's item
 * manager to restore dockbar items.
 */
package hk.com.dratero.android;

import hk.com.dratero.android.cache.ItemManager;

class ClearCacheRunnable implements Runnable {
    final PackageUpdateRunnable owner;

    ClearCacheRunnable(PackageUpdateRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        ItemManager.getInstance(LauncherModel.app).restoreDockbarItems();
    }
}
