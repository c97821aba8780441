/*
 * Applies one package change to the model's shortcut manager, then hands the lists the manager
 * collected to the UI through runnables posted on the model's task queue. The op code picks the
 * work: per-package refresh, update, removal or marking as removed, a whole-model status refresh,
 * or, for 6, only a dockbar restore. The whole run, including taking the collected lists, holds
 * the shortcut manager's lock.
 */
package hk.com.dratero.android;

import android.content.Context;

import hk.com.dratero.android.util.LogUtils;

import java.util.ArrayList;

class PackageUpdateRunnable implements Runnable {
    final LauncherModel model;

    /**
     * Operation code from 1 to 6. Any other value changes nothing but still flushes whatever lists
     * the shortcut manager has collected.
     */
    int op;

    /**
     * Package names to act on, with null treated as an empty array. Ops 5 and 6 ignore them.
     */
    String packages[];

    public PackageUpdateRunnable(LauncherModel launchermodel, int op, String packages[]) {
        model = launchermodel;
        this.op = op;
        this.packages = packages;
    }

    @Override
    public void run() {
        LauncherApplication launcherapplication = LauncherModel.app;
        String packageNames[] = packages;
        int count;
        if (packageNames == null)
            count = 0;
        else
            count = packageNames.length;
        // Held for the whole run, so package changes and the list swaps below do not interleave
        // with other code locking the manager.
        synchronized (model.shortcutManager) {
            switch (op) {
                case 1:
                    // Packages for which isOwnOrThemePackage returns true are skipped.
                    for (int j = 0; j < count; j++)
                        if (!LauncherModel.isOwnOrThemePackage(launcherapplication, packageNames[j])) {
                            LogUtils.logError("Launcher.Model",
                                    (new StringBuilder())
                                            .append("mAllAppsList.addPackage ")
                                            .append(packageNames[j])
                                            .toString());
                            model.shortcutManager.refreshPackage(launcherapplication, packageNames[j]);
                        }

                    break;

                case 2:
                    for (int k = 0; k < count; k++) {
                        LogUtils.logError("Launcher.Model",
                                (new StringBuilder())
                                        .append("mAllAppsList.updatePackage ")
                                        .append(packageNames[k])
                                        .toString());
                        // When updatePackageFlags returns false, the package's entries are removed
                        // before refreshPackage, so they are built again instead of updated in
                        // place.
                        if (model.shortcutManager.updatePackageFlags(launcherapplication, packageNames[k]))
                            model.shortcutManager.refreshPackage(launcherapplication, packageNames[k]);
                        else {
                            model.shortcutManager.removePackage(packageNames[k]);
                            model.shortcutManager.refreshPackage(launcherapplication, packageNames[k]);
                        }
                    }

                    break;

                case 3:
                    for (int l = 0; l < count; l++) {
                        LogUtils.logError("Launcher.Model",
                                (new StringBuilder())
                                        .append("mAllAppsList.removePackage OP_REMOVE")
                                        .append(packageNames[l])
                                        .toString());
                        model.shortcutManager.removePackage(packageNames[l]);
                    }

                    break;

                case 4:
                    for (int i = 0; i < count; i++) {
                        LogUtils.logError("Launcher.Model",
                                (new StringBuilder())
                                        .append("mAllAppsList.removePackage OP_UNAVAILABLE")
                                        .append(packageNames[i])
                                        .toString());
                        model.shortcutManager.markPackageRemoved(packageNames[i]);
                    }

                    break;

                case 5:
                    model.refreshItemStatus(launcherapplication);
                    break;

                case 6:
                    break;
            }
            ArrayList candidates;
            ArrayList removedApps;
            ArrayList pendingApps;
            ModelCallbacks modelcallbacks;
            // Each non-empty list is taken and replaced with a new empty one, so the posted
            // runnable owns its list and later changes go into the new one. An empty list becomes
            // null, and nothing is posted for it.
            if (model.shortcutManager.candidates.size() > 0) {
                candidates = model.shortcutManager.candidates;
                model.shortcutManager.candidates = new ArrayList();
            } else {
                candidates = null;
            }

            if (model.shortcutManager.removedApps.size() > 0) {
                removedApps = model.shortcutManager.removedApps;
                model.shortcutManager.removedApps = new ArrayList();
            } else {
                removedApps = null;
            }

            if (model.shortcutManager.pendingApps.size() > 0) {
                pendingApps = model.shortcutManager.pendingApps;
                model.shortcutManager.pendingApps = new ArrayList();
            } else {
                pendingApps = null;
            }

            if (model.callbacks != null)
                modelcallbacks = (ModelCallbacks) model.callbacks.get();
            else
                modelcallbacks = null;

            // Without callbacks the lists taken above are dropped, so those changes are never
            // delivered, and op 6 posts nothing.
            if (modelcallbacks == null)
                LogUtils.logWarning("Launcher.Model",
                        "Nobody to tell about the new app.  Launcher is probably loading.");
            else {
                if (op == 6)
                    model.taskQueue.post(new ClearCacheRunnable(this));
                // Runnables are posted in this order: dockbar restore, animated removal of
                // removedApps, candidates, then pendingApps to bindFolders.
                if (removedApps != null)
                    model.taskQueue.post(new AddAppsRunnable(this, modelcallbacks, removedApps));
                if (candidates != null) {
                    // Reads callbacks again and casts it to Context. reloadComponentItemsOf runs
                    // now on this thread, before BindAppsRunnable is posted.
                    if (model.callbacks.get() != null) {
                        LauncherModel.reloadComponentItemsOf(model,
                                (Context) model.callbacks.get(), candidates);
                    }
                    model.taskQueue.post(new BindAppsRunnable(this, modelcallbacks, candidates));
                }
                if (pendingApps != null)
                    model.taskQueue.post(new UpdateAppsRunnable(this, modelcallbacks, pendingApps));
            }
        }
    }
}
