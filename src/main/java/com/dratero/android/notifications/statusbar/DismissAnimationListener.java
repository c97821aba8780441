/*
 * Removes the heads-up popup window when its slide animation ends and clears the owner's
 * animationRunning flag; start and repeat events are ignored.
 */
package com.dratero.android.notifications.statusbar;

import android.view.animation.Animation;

class DismissAnimationListener implements Animation.AnimationListener {

	final NotificationStatusBar owner;

	DismissAnimationListener(NotificationStatusBar owner) {
		this.owner = owner;
	}

	@Override
	public void onAnimationEnd(Animation anim) {
		owner.windowManager.removeView(owner.popupView);
		owner.animationRunning = false;
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
