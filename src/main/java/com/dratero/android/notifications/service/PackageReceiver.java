/*
 * Keeps the app configuration in step with installs and removals: an added package is passed to
 * `showApp` and a removed one to `hideApp`, both on the config from `NotificationController`.
 */
package com.dratero.android.notifications.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dratero.android.notifications.NotificationController;
import com.dratero.android.notifications.config.AppConfigManager;

/* package */class PackageReceiver extends BroadcastReceiver {

/* package */final NotificationService service;
/* package */PackageReceiver(NotificationService service) {
	this.service = service;
}
@Override
public void onReceive(Context context, Intent intent) {
	AppConfigManager configManager = NotificationController.getInstance(service.getApplicationContext()).getConfig();
	if ("android.intent.action.PACKAGE_ADDED".equals(intent.getAction())) {
		// strip the "package:" prefix
		String pkgName = intent.getDataString().substring(8);
		configManager.showApp(service.getApplicationContext(), pkgName);
	} else if ("android.intent.action.PACKAGE_REMOVED".equals(intent.getAction())) {
		String pkgName = intent.getDataString().substring(8);
		// During an app update the system sends a removal and then an add for the same package, so
		// the app is hidden and then shown again.
		configManager.hideApp(service.getApplicationContext(), pkgName);
	}
}
}
