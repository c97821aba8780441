/*
 * Application class that sets up shared helpers and then applies the notification settings at
 * process start. onCreate initialises the theme helper and the emoji cache, registers a preference
 * listener, and then has the NotificationController singleton refresh; that call creates the
 * controller on first use.
 */
package com.dratero.android.notifications;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import mobi.ralvoto.emoji.EmojiDrawableCache;

import org.ralvoto.uihelper.ThemeHelper;

public class App extends Application {
	/**
	 * Kept in a field because SharedPreferences holds registered listeners only weakly, so a
	 * listener with no other reference could be collected.
	 */
	private final SharedPreferences.OnSharedPreferenceChangeListener prefsListener = new AppPrefsListener(this);

	@Override
	public void onCreate() {
		super.onCreate();
        // The helper is set up under key_noti before the controller refresh, because addStatusBar
        // reads the helper under the same key to pick the bar background.
        ThemeHelper.getInstance(this, "key_noti");//init themeHelper	
        EmojiDrawableCache.init(this);
		registerPrefsListener();
		applyNotificationSettings();
	}

	public void registerPrefsListener() {
		final Context context = this;
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		prefs.registerOnSharedPreferenceChangeListener(prefsListener);
	}

	public void applyNotificationSettings() {
		NotificationController controller = NotificationController.getInstance(this);
		controller.refresh();
	}
}
