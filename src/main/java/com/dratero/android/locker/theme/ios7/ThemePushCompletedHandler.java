/*
 * When the main layout reports a completed push, dismisses the lock screen and starts its
 * animation; nothing happens while no controller is set.
 */
package com.dratero.android.locker.theme.ios7;

import com.dratero.android.locker.theme.ios7.widget.PageListener;

class ThemePushCompletedHandler implements PageListener {
	final Ios7Theme theme;

	ThemePushCompletedHandler(Ios7Theme theme) {
		this.theme = theme;
	}

	@Override
	public void onPageChanged() {
		if (theme.lockerController != null) {
			theme.lockerController.dismiss();
			theme.lockerController.startAnimation();
		}
	}
}
