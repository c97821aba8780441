package hk.com.dratero.android.controller7;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import hk.com.dratero.android.controller7.controlpanel.ControllerPrefs;

/**
 * An app was installed or removed: the tools row's app lists are read again, keeping only the
 * installed ones.
 */
class PackageChangeReceiver extends BroadcastReceiver {
    final WallpaperController owner;

    PackageChangeReceiver(WallpaperController owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_PACKAGE_ADDED.equals(action) || Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
            ControllerPrefs.loadInstalledPackages(owner.context);
            ControllerPrefs.loadLockScreenApps(owner.context);
            ControllerPrefs.loadShortcutApps(owner.context);
        }
    }
}
