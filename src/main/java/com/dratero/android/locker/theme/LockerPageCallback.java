package com.dratero.android.locker.theme;

import android.app.Notification;

import com.dratero.android.locker.settings2.LockScreenView;

/**
 * Callbacks the lock screen passes down from the theme to its pages (Ios7Theme, Ios7Pages,
 * Ios7PageMain, Ios7PageCenter). The theme forwards each call to the pager under the same name.
 */
public interface LockerPageCallback {
	public void setLockerController(LockScreenView controller);

	/** The foreground package changed from the first to the second name. */
	public void onStatusText(String first, String second);

	public void addNotification(String packageName, Notification notification);

	/** Battery state or screen came back: refresh the battery line and restart the highlight. */
	public void onBatteryChanged();

	public void onPause();

	public void onStart();

	/** Power connected: show the battery status for a moment. */
	public void onShowLockStatus();

	public void onStop();

	/** The lock view is shown: rebuild the passcode state from the stored times. */
	public void onTimeTick();

	/** Reset the view after a lock: scroll back and hide the widget. */
	public void hideWidgetArea();

	/** Unlocked: clear the passcode activation and open the notification slid to. */
	public void onCenterRefresh();

	public void onVolumeChanged(int first, int second);

	public void onDestroy();
}
