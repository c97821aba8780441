/*
 * Turns the in-app notification and foreground-package broadcasts sent by the accessibility
 * service into further broadcasts for the rest of the app. The constructor builds the filter and
 * the handler, and `register` must run before any event can arrive; `unregister` removes it again.
 * `onReceive` copies the intent extras into a handler message, with what 20001 for a notification
 * and 20002 for a package change. `ReceiverHandler` unpacks that message and calls
 * `dispatchNotification` or `dispatchPackageChange` back on this object. `dispatchNotification`
 * asks the config once for each of three targets (notification view, launcher badge, locker) and
 * sends to every target whose check returns false.
 */
package com.dratero.android.notifications.receiver;

import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.dratero.android.notifications.launcher.LauncherNotifier;
import com.dratero.android.notifications.config.AppConfigManager;
import com.dratero.android.notifications.NotificationController;

public class NotificationsReceiver extends BroadcastReceiver {
	
	private Context context = null;
	private Handler handler = null;
	private IntentFilter filter = null;
	
	private AppConfigManager config = null;

	public NotificationsReceiver(Context context) {
		// The application context is kept so the receiver holds no reference to the component that
		// built it, and so `register` and `unregister` use the same context.
		this.context = context.getApplicationContext();
		config = NotificationController.getInstance(this.context).getConfig();
		
		// Messages posted by `onReceive` are handled here; the handler calls back into
		// `dispatchNotification` or `dispatchPackageChange` on this receiver.
		handler = new ReceiverHandler(this);

		
		filter = new IntentFilter();
		filter.addAction("action_accessibility_notifications_broadcast");
		filter.addAction("action_accessibility_package_change_broadcast");
		
	}
	
	public void register() {
		// Only senders holding the named permission can deliver these actions; no scheduler
		// handler is given, so `onReceive` runs on the main thread.
		context.registerReceiver(this, filter, "hk.com.dratero.android.permission.NOTIFICATION_EVENTS", null);
	}
	
	public void unregister() {
		context.unregisterReceiver(this);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		
		if ("action_accessibility_notifications_broadcast".equals(action)) {
			Message msg = handler.obtainMessage(20001);
			// The whole extras bundle goes into the message, and `ReceiverHandler` reads it back
			// by key, so its keys must match those written by the accessibility service.
			msg.setData(intent.getExtras());
			handler.sendMessage(msg);
		} else if ("action_accessibility_package_change_broadcast".equals(action)) {
			Message msg = handler.obtainMessage(20002);
			msg.setData(intent.getExtras());
			handler.sendMessage(msg);
		}
	}
	
	public void dispatchNotification(String pkg, Notification notification) {
		Log.i("xsm", ".......................... operator notifications package=" + pkg + "|notifications=" + notification);
		
		// The three checks are independent, so one notification can reach none, some or all
		// targets; a check that returns false sends it to that target.
		if (!config.allowNotification("com.dratero.android.notifications", pkg, notification)) {
			Log.i("xsm", "........................ from package=" + pkg + "|send to noti");
			Intent intent = new Intent("action_cleanui_notifications_broadcast");
			// `setPackage` limits delivery to receivers inside this app.
			intent.setPackage(context.getPackageName());
			intent.putExtra("key_notifications_package_name", pkg);
			intent.putExtra("key_notifications", notification);
			context.sendBroadcast(intent);
		}
		
		if (!config.allowNotification("com.dratero.android", pkg, notification)) {
			Log.i("xsm", "........................ from package=" + pkg + "|send to launcher");
			// A count of 1 is passed for this single notification.
			LauncherNotifier.sendNotificationCount(context, pkg, 1);
		}
		
		if (!config.allowNotification("com.dratero.android.locker", pkg, notification)) {
			Log.i("xsm", "........................ from package=" + pkg + "|send to locker");
			Intent intent = new Intent("action_cleanui_notifications_locker_broadcast");
			intent.setPackage(context.getPackageName());
			intent.putExtra("key_notifications_package_name", pkg);
			intent.putExtra("key_notifications", notification);
			context.sendBroadcast(intent);
		}
	}
	
	public void dispatchPackageChange(String lastPkg, String curPkg) {
		Log.i("xsm", ".......................... operator package change last_package=" + lastPkg + "|curr_package_name=" + curPkg);
		
		// Unlike the two broadcasts above, this intent has no `setPackage` call.
		Intent intent = new Intent("action_cleanui_package_change_broadcast");
		intent.putExtra("key_last_package_name", lastPkg);
		intent.putExtra("key_current_package_name", curPkg);
		context.sendBroadcast(intent);
	}

}
