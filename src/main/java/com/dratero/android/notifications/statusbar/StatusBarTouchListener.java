/*
 * Shared listener for the expanded view, pager and close handle. A gesture's first unhandled event
 * tries to dismiss the clear button, and once that succeeds the rest of the gesture is consumed.
 */
package com.dratero.android.notifications.statusbar;

import android.view.MotionEvent;
import android.view.View;

class StatusBarTouchListener implements android.view.View.OnTouchListener {

	final NotificationStatusBar owner;

	StatusBarTouchListener(NotificationStatusBar owner) {
		this.owner = owner;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (owner.touchHandled) {
				owner.touchHandled = false;
				return true;
			}
		// UP or CANCEL without a handled touch falls through to here, so it can also dismiss the
		// clear button.
		default:
			if (!owner.touchHandled) {
				if (owner.expandedPanel != null) {
					owner.touchHandled = owner.expandedPanel.dismissClearButton();
					return owner.touchHandled;
				}
				return false;
			}
		}
		return true;
	}
}
