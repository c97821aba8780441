/*
 * Receives two custom broadcasts, one carrying a notification and one carrying a package change.
 * It packs each into a Bundle and forwards it to a LockScreenView with code 10008 or 10009. Two
 * flags gate the two kinds independently. A third flag keeps register() from adding the receiver
 * to the context twice. The constructor only builds the filter; nothing is received until
 * register() is called or a flag is switched from false to true.
 */
package com.dratero.android.locker.receiver;

import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.dratero.android.locker.settings2.LockScreenView;

public class NotificationClientListener extends BroadcastReceiver {
	
	private Context context = null;
	private LockScreenView listener = null;
	private IntentFilter filter = null;
	/**
	 * Both flags start true, so calling a setter with true on a fresh instance changes nothing and
	 * does not register; register() has to be called directly.
	 */
	private boolean notificationsEnabled = true;
	private boolean packageChangesEnabled = true;
	private boolean registered = false;

	public NotificationClientListener(Context context, LockScreenView listener) {
		this.context = context;
		this.listener = listener;
		filter = new IntentFilter();
		filter.addAction("action_cleanui_notifications_locker_broadcast");
		filter.addAction("action_cleanui_package_change_broadcast");
	}

	// enabling either kind again registers; a receiver already registered is not added twice
	public void register(){
		if (!registered) {
			context.registerReceiver(this, filter);
			registered = true;
		}
	}

	/**
	 * Clears the flag so that a later register() or enable call registers again.
	 */
	public void unregister(){
		context.unregisterReceiver(this);
		registered = false;
	}

	
	/**
	 * Disabling only clears the flag and leaves the receiver registered; onNotification then drops
	 * incoming events until it is enabled again.
	 */
	public void setNotificationsEnabled(boolean enabled) {
		if (notificationsEnabled != enabled) {
			if (enabled)
				register();
			notificationsEnabled = enabled;
		}
	}

	public void setPackageChangesEnabled(boolean enabled) {
		if (packageChangesEnabled != enabled) {
			if (enabled)
				register();
			packageChangesEnabled = enabled;
		}
	}

	public void onPackageChanged(String oldPackageName, String newPackageName) {
		if (!packageChangesEnabled) {
			return;
		}

		// The view reads the two package names under these keys.
		Bundle bundle = new Bundle();
		bundle.putString("old_package_name_key", oldPackageName);
		bundle.putString("new_package_name_key", newPackageName);

		listener.showEffect(10009, 0, 0, bundle, 0L);
	}

	public void onNotification(String packageName, Notification notification) {
		if (!notificationsEnabled) {
			return;
		}

		// The package name and the Notification travel together in one Bundle under these two
		// keys.
		Bundle bundle = new Bundle();
		bundle.putString("package_name_key", packageName);
		bundle.putParcelable("notification_key", notification);

		listener.showEffect(10008, 0, 0, bundle, 0L);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// The literal is compared first, so a null action matches neither branch and is ignored.
		if ("action_cleanui_notifications_locker_broadcast".equals(action)) {
			// A missing notification extra arrives as null and is passed on unchanged.
			onNotification(intent.getStringExtra("key_notifications_package_name"),
					(Notification) intent.getParcelableExtra("key_notifications"));
		} else if ("action_cleanui_package_change_broadcast".equals(action)) {
			onPackageChanged(intent.getStringExtra("key_last_package_name"),
					intent.getStringExtra("key_current_package_name"));
		}
	}

}
