/*
 * Carries out, on the handler's thread, the status-bar actions that
 * `NotificationService.onOverlayLayout` requests: what 10 removes the status bar, 11 adds it and
 * 12 runs `onOverlayLayout` again. Each action needs both the Ralvoto notification setting and the
 * status bar setting to be on, and 10 and 11 also need an existing status bar view. If the service
 * is no longer referenced, the message is dropped.
 */
package com.dratero.android.notifications.service;

import android.os.Message;

import cn.belrotor.ioslikeui.graphics.WeakHandler;

import com.dratero.android.notifications.NotificationController;
import com.dratero.android.notifications.settings2.NotificationSettings;

import mobi.ralvoto.statusbar.PhoneStatusBarView;

class LayoutHandler extends WeakHandler {

public LayoutHandler(NotificationService service) {
	super(service);
}

@Override
public void handleMessage(Message msg) {
	NotificationService service = (NotificationService) getReferent();
	if (null != service) {
		NotificationController controller = NotificationController.getInstance(service.getApplicationContext());
		PhoneStatusBarView statusBar = controller.getStatusBarController().getStatusBarView();
		controller.isStatusFlag();
		// Settings are read on every message, so a change to them takes effect on the next layout
		// pass.
		boolean configRalvoto = NotificationSettings.isRalvotoNotificationEnabled(service.getApplicationContext())
				&& NotificationSettings.isStatusBarEnabled(service.getApplicationContext());
		switch (msg.what) {
		// operation to hide the status bar
		case 10:
			if (null != statusBar && configRalvoto) {
				controller.removeStatusBar();
			}
			break;
		// operation to add the status bar
		case 11:
			if (null != statusBar && configRalvoto) {
				controller.addStatusBar();
			}
			break;
		// check the overlay layout again
		case 12:
			if (configRalvoto) {
				service.onOverlayLayout();
			}
			break;
		}
	}
}
}
