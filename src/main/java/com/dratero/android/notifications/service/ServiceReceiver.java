/*
 * Handles the three in-app actions `NotificationService` registers it for. A forwarded
 * notification goes into the service's `NotificationDispatcher` queue. A package change records
 * the foreground package, shows or hides the status bar view according to that app's config, and
 * sets the operator view. When the package differs from the last one, it also clears that
 * package's notifications in the dispatcher and the launcher. A read broadcast clears one
 * package's notifications.
 */
package com.dratero.android.notifications.service;

import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.dratero.android.notifications.NotificationController;
import com.dratero.android.notifications.config.App;
import com.dratero.android.notifications.config.AppConfigManager;
import com.dratero.android.notifications.launcher.LauncherNotifier;
import com.dratero.android.notifications.notification.NotificationDispatcher;

class ServiceReceiver extends BroadcastReceiver {
	/* package */final NotificationService service;

	/* package */ServiceReceiver(NotificationService service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();

		// notifications or package change received from accessibility
		// service
		if ("action_cleanui_notifications_broadcast".equals(action)) {
			String pkg = intent.getStringExtra("key_notifications_package_name");
			Notification notification = (Notification) intent.getParcelableExtra("key_notifications");
			// Posted with the package name and notification as they arrived; `pkg` is null if the
			// extra is missing.
			service.notificationQueue.postNotification(pkg, 0, notification);
			Log.i("xsm", "###################################### receive noti=" + pkg);
		} else if ("action_cleanui_package_change_broadcast".equals(action)) {
			String lastPkg = intent.getStringExtra("key_last_package_name");
			String curPkg = intent.getStringExtra("key_current_package_name");
			Log.i("xsm", "@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@ receive package change new=" + curPkg);
			// On the path from `NotificationsReceiver`, `curPkg` is never empty because
			// `ReceiverHandler` skips empty ones; `curPkg.equals` below relies on it being
			// non-null.
			service.setCurrentPackage(curPkg);

			NotificationController controller = NotificationController.getInstance(service.getApplicationContext());
			
			/* 
			 * hide the status bar view for apps configured so, show it otherwise
			 */
			AppConfigManager configManager = controller.getConfig();
			App app = configManager.getApp(curPkg);
			// An app with no config entry gets the status bar view shown.
			if (app != null && (app.isHideStatusBar()))	{
				controller.hideStatusBarView();
			}	else {
				controller.showStatusBarView();
			}
			
			/* Set operator custom statusbar view */
			controller.setCustomOperator(curPkg); 

			// Runs only when the foreground package changes: a repeated window event with last=A
			// and cur=A keeps A's notifications. A null `lastPkg` on the first change counts as a
			// change.
			if (!curPkg.equals(lastPkg)) {
				// if running app changed, clear notifications for the read one
				NotificationDispatcher.clearNotifications(curPkg);
				LauncherNotifier.sendClearNotifications(service.getApplicationContext(), curPkg);
				
				// contacts and dialer also clear the phone app's notifications
				if ("com.android.contacts".equals(curPkg) || "com.sec.android.app.dialertab".equals(curPkg)) {
					NotificationDispatcher.clearNotifications("com.android.phone");
					LauncherNotifier.sendClearNotifications(service.getApplicationContext(), "com.android.phone");
				}
			}
		} else if ("action_cleanui_notifications_read_broadcast".equals(action)) { // notifications marked as read
			String pkg = intent.getStringExtra("key_launcher_notifications_package_name");
			Log.i("xsm", "....................... clear notification for package ="+pkg);
			// An empty or missing package name is ignored.
			if(!TextUtils.isEmpty(pkg))	
				NotificationDispatcher.clearNotifications(pkg);
		}

	}
}
