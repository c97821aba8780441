package com.dratero.android.locker.theme.ios7.widget;

import android.view.View;
import android.view.animation.Animation;

/**
 * Ends the shake of a wrong passcode: the lock-screen keypad, disabled while the row shakes, takes
 * digits again. The settings screen's row keeps its own input state.
 */
class ShakeAnimationListener implements Animation.AnimationListener {
	private final View edits;

	ShakeAnimationListener(View edits) {
		this.edits = edits;
	}

	public void onAnimationStart(Animation animation) {
	}

	public void onAnimationEnd(Animation animation) {
		if (edits instanceof Ios7PasscodeEdits && ((Ios7PasscodeEdits) edits).keyPad != null) {
			((Ios7PasscodeEdits) edits).keyPad.setEnabled(true);
		}
	}

	public void onAnimationRepeat(Animation animation) {
	}
}
