/*
 * Accessibility service that turns notification-state and window-state events into in-app
 * broadcasts read by `NotificationsReceiver`. For a notification it copies a few fields into a new
 * `Notification` and sends it with the source package name. For a window change it sends the
 * previous and current foreground package, then remembers the current one. The static `connected`
 * flag follows the lifecycle callbacks so other code can ask `isConnected`. `eventsEnabled` gates
 * all forwarding but is not changed here.
 */
package com.dratero.android.notifications.service;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.AccessibilityServiceInfo;
import android.app.Notification;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.accessibility.AccessibilityEvent;

public class CleanUINotificationsService extends AccessibilityService {
	
	/**
	 * Static, so every caller of `isConnected` sees it: set true on connect and rebind, and false
	 * on interrupt, unbind and destroy.
	 */
	private static boolean connected = false;
	private static boolean eventsEnabled = true;
	
	private String lastPackage = null;

	public static boolean isConnected() {
		return connected;
	}

	@Override
	public void onAccessibilityEvent(AccessibilityEvent event) {
		if (eventsEnabled) {
			if (AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED == event.getEventType()) {
				Notification notification = (Notification) event.getParcelableData();
				if (null != notification) {
					Intent broadcast = new Intent("action_accessibility_notifications_broadcast");
					broadcast.setPackage(this.getPackageName());
	
					Bundle data = new Bundle();
					data.putString("key_notifications_package_name", event.getPackageName().toString());
					
					// only a few fields are copied into a fresh notification
					Notification safeNotification = new Notification();
					safeNotification.when = notification.when;
					safeNotification.tickerText = notification.tickerText;
					// Notification.Builder leaves contentView empty from API 24 on: its views are rebuilt
					safeNotification.contentView = notification.contentView != null ? notification.contentView
							: Notification.Builder.recoverBuilder(this, notification).createContentView();
					safeNotification.contentIntent = notification.contentIntent;
					safeNotification.icon = notification.icon;
					
					// The keys match the ones `ReceiverHandler` reads back.
					data.putParcelable("key_notifications", safeNotification);
					
					broadcast.putExtras(data);
					sendBroadcast(broadcast);
				}
			} else if (AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED == event.getEventType()) {
				CharSequence currentPackageCS = event.getPackageName();
				// the package name may be null
				if (currentPackageCS != null) {
					Intent broadcast = new Intent("action_accessibility_package_change_broadcast");
					broadcast.setPackage(this.getPackageName());
					Bundle data = new Bundle();
					// `lastPackage` is null for the first window change after the service starts.
					data.putString("key_last_package_name", lastPackage);
					data.putString("key_current_package_name", currentPackageCS.toString());
					broadcast.putExtras(data);
					sendBroadcast(broadcast);
					
					// Updated after sending so each broadcast carries the previous package;
					// windows from A then B send last=A, current=B.
					lastPackage = currentPackageCS.toString();
				}
			}
		}
	}

	@Override
	public void onInterrupt() {
		connected = false;
	}

	@Override
	protected void onServiceConnected() {
		super.onServiceConnected();
		connected = true;
		// before ICS the service info is set up in code
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			AccessibilityServiceInfo setup = new AccessibilityServiceInfo();
			// Subscribes to exactly the two event types `onAccessibilityEvent` handles; a zero
			// timeout delivers events without waiting to batch them.
			setup.eventTypes = AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED | AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED;
			setup.feedbackType = AccessibilityServiceInfo.FEEDBACK_VISUAL;
			setup.flags = AccessibilityServiceInfo.DEFAULT;
			setup.notificationTimeout = 0;
			setServiceInfo(setup);
		}
	}

	@Override
	public void onDestroy() {
		connected = false;
		super.onDestroy();
	}

	@Override
	public void onRebind(Intent intent) {
		connected = true;
		super.onRebind(intent);
	}

	@Override
	public boolean onUnbind(Intent intent) {
		connected = false;
		return super.onUnbind(intent);
	}
	
	
}
