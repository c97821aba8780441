/*
 * Holds an FmLockNotificationView as a WidgetStateListener and declares no methods of its own.
 */
package com.dratero.android.locker.theme.ios7.widget;

class NotificationStateListener implements WidgetStateListener {
	final FmLockNotificationView view;
	
	NotificationStateListener(FmLockNotificationView view){
		this.view=view;
	}
}
