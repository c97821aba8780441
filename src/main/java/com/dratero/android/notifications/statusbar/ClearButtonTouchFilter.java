/*
 * Intercepts touches on the panel's page indicator and pager. Any touch outside the clear button
 * first tries to dismiss that button, and the result is stored in the owner's shared touchHandled
 * flag for the rest of the gesture.
 */
package com.dratero.android.notifications.statusbar;

import android.view.MotionEvent;

import com.dratero.android.notifications.widget.ClearButton;

class ClearButtonTouchFilter implements TouchFilter {

	final NotificationStatusBar owner;

	ClearButtonTouchFilter(NotificationStatusBar owner) {
		this.owner = owner;
	}

	@Override
	public boolean filterTouch(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			owner.touchHandled = false;
		}

		if (!owner.touchHandled && owner.expandedPanel != null) {

			if (owner.expandedPanel.hasClearButton()) {
				final ClearButton clearButton = owner.expandedPanel.getClearButton();
				int[] clearLoc = new int[2];
				clearButton.getLocationOnScreen(clearLoc);
				float x = event.getRawX(), y = event.getRawY();
				// Raw screen coordinates are compared with the button's on-screen bounds,
				// exclusive at every edge; a touch inside returns false so the button itself
				// receives it.
				if (x > clearLoc[0] && x < clearLoc[0] + clearButton.getWidth()) {
					if (y > clearLoc[1] && y < clearLoc[1] + clearButton.getHeight()) {
						return false;
					}
				}
			}
			owner.touchHandled = owner.expandedPanel.dismissClearButton();
			return owner.touchHandled;
		}
		return owner.touchHandled;
	}
}
