/*
 * Preference listener for the application. A change to the status bar or notification key
 * re-applies the notification settings, and a custom-operators change sends a broadcast with that
 * action and no extras. Other keys are ignored.
 */
package com.dratero.android.notifications;

import android.content.Intent;
import android.content.SharedPreferences;

class AppPrefsListener implements SharedPreferences.OnSharedPreferenceChangeListener {
	final App app;
	
	AppPrefsListener(App app) {
		this.app = app;
	}
	
	@Override
	public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
		if ("key_STATUS_BAR".equals(key) || "key_RALVOTO_NOTIFICATION".equals(key)) {
			app.applyNotificationSettings();
		} else if ("key_CUSTOM_OPERATORS".equals(key)) {
			Intent intent = new Intent("hk.com.dratero.android.notification.action.CUSTOM_OPERATORS");
			app.sendBroadcast(intent);
		}
	}
}
