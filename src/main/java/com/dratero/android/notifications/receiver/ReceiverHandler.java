/*
 * Unpacks the messages `NotificationsReceiver` posts and calls back into it on this handler's
 * thread: what 20001 carries a package name and a notification, and 20002 carries a last and a
 * current package.
 */
package com.dratero.android.notifications.receiver;

import android.app.Notification;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import cn.belrotor.ioslikeui.graphics.WeakHandler;

class ReceiverHandler extends WeakHandler {

	public ReceiverHandler(NotificationsReceiver owner) {
		super(owner);
	}

	@Override
	public void handleMessage(Message msg) {
		Bundle data = msg.getData();
		switch (msg.what) {
		case 20001: {
			String pkg = data.getString("key_notifications_package_name");
			// A message without a notification is dropped, so `dispatchNotification` never gets a
			// null notification, though `pkg` may still be null.
			Notification notification = (Notification) data.getParcelable("key_notifications");
			
			if (notification != null)
				((NotificationsReceiver) getReferent()).dispatchNotification(pkg, notification);
		}
		break;
		case 20002: {
			String lastPkg = data.getString("key_last_package_name");
			String curPkg = data.getString("key_current_package_name");
			
			// An empty or missing current package is skipped; the last package may be null on the
			// first change.
			if (!TextUtils.isEmpty(curPkg))
				((NotificationsReceiver)getReferent()).dispatchPackageChange(lastPkg, curPkg);
		}
		break;
		}
		// The superclass still sees every message, including unknown codes.
		super.handleMessage(msg);
	}

}
