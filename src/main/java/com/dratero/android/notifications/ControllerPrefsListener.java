/*
 * Preference listener owned by NotificationController. The status bar and notification keys
 * trigger controller.refresh, and a custom-operators change is broadcast through the controller's
 * application context. Other keys do nothing.
 */
package com.dratero.android.notifications;

import android.content.Intent;
import android.content.SharedPreferences;

class ControllerPrefsListener implements SharedPreferences.OnSharedPreferenceChangeListener {
	final NotificationController controller;
	
	ControllerPrefsListener(NotificationController controller) {
		this.controller = controller;
	}
	@Override
	public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
		if ("key_STATUS_BAR".equals(key) || "key_RALVOTO_NOTIFICATION".equals(key)) {
			controller.refresh();
		} else if ("key_CUSTOM_OPERATORS".equals(key)) {
			Intent intent = new Intent("hk.com.dratero.android.notification.action.CUSTOM_OPERATORS");
			controller.context.sendBroadcast(intent);
		}
	}
}
