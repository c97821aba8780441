package hk.com.dratero.android.dialer.tab;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

/**
 * Applies the target visibility when a search bar slide ends, then detaches the animation.
 */
class AnimationEndVisibilityListener implements Animation.AnimationListener {
    final ContactsPickActivity activity;
    final View view;
    final int visibility;

    AnimationEndVisibilityListener(ContactsPickActivity activity, View view, int visibility) {
        this.activity = activity;
        this.view = view;
        this.visibility = visibility;
    }

    public void onAnimationEnd(Animation animation) {
        view.setVisibility(visibility);
        view.clearAnimation();
    }

    public void onAnimationStart(Animation animation) {
    }

    public void onAnimationRepeat(Animation animation) {
    }
}
