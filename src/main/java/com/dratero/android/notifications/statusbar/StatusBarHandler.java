/*
 * Dispatches messages to the owner by code: 100 steps the settle animation, 101 the close
 * animation, 1000 expands and 1001 collapses. The owner is held weakly, so the handler does not
 * keep it reachable.
 */
package com.dratero.android.notifications.statusbar;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class StatusBarHandler extends Handler {

	WeakReference ownerRef;

	public StatusBarHandler(NotificationStatusBar owner) {
		ownerRef = new WeakReference<>(owner);
	}

	@Override
	public void handleMessage(Message m) {
		NotificationStatusBar owner = (NotificationStatusBar) ownerRef.get();
		switch (m.what) {
		case 100:
			owner.stepSettle();
			break;
		case 101:
			owner.stepCloseAnimation();
			break;
		case 1000:
			owner.expandWithAnimation();
			break;
		case 1001:
			owner.collapsePanel();
			break;
		}
	}
}
