/*
 * Animation callback for a BubbleTextView. When the animation ends it clears the view's animating,
 * folded and repealing flag bits, then restarts the wobble with 0 if the launcher is in edit mode.
 * Start and repeat do nothing.
 */
package hk.com.dratero.android;

import android.view.animation.Animation;

class PlayAnimationListener implements Animation.AnimationListener {
	PlayAnimationListener(BubbleTextView view) {
		this.view = view;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// clear the animation state bits
		view.flags &= ~BubbleTextView.FLAG_ANIMATING;
		view.flags &= ~BubbleTextView.FLAG_FOLDED;
		view.flags &= ~BubbleTextView.FLAG_REPEALING;
		if (Launcher.isEditMode()) {
			view.startWobble(0);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	final BubbleTextView view;
}
