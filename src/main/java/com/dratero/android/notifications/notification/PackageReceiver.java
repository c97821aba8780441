/*
 * Listens for package broadcasts and asks the manager to cancel every notification of the affected
 * packages. A package that is removed or restarted is taken from the intent's data URI. When apps
 * on external storage become unavailable, every package in the changed-package list is cancelled.
 */
package com.dratero.android.notifications.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Drops the notifications of packages that are removed, restarted or whose storage goes away.
 */
class PackageReceiver extends BroadcastReceiver {
    final NotificationManagerService manager;

    PackageReceiver(NotificationManagerService manager) {
        this.manager = manager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_PACKAGE_REMOVED.equals(action) || Intent.ACTION_PACKAGE_RESTARTED.equals(action)) {
            // A removal with EXTRA_REPLACING set is part of an app update, so the notifications
            // are kept. A restart is never skipped.
            if (Intent.ACTION_PACKAGE_REMOVED.equals(action) && intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
                return;
            }
            Uri uri = intent.getData();
            // For a data URI of the form package:<name>, the scheme-specific part is the package
            // name. With no URI, nothing is cancelled.
            String pkg = uri != null ? uri.getSchemeSpecificPart() : null;
            if (pkg != null) {
                manager.cancelAllFromPackage(pkg);
            }
        } else if (Intent.ACTION_EXTERNAL_APPLICATIONS_UNAVAILABLE.equals(action)) {
            // One broadcast can name many packages, and each one is cancelled in turn. A missing
            // extra does nothing.
            String[] pkgs = intent.getStringArrayExtra(Intent.EXTRA_CHANGED_PACKAGE_LIST);
            if (pkgs != null) {
                for (String pkg : pkgs) {
                    manager.cancelAllFromPackage(pkg);
                }
            }
        }
    }
}
