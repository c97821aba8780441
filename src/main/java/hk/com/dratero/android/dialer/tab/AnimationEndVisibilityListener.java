/*
 * When the animation ends, sets the view to the visibility given at construction and clears the
 * view's animation; start and repeat do nothing.
 */
package hk.com.dratero.android.dialer.tab;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import cn.belrotor.ioslikeui.multilangsupport.MultiLanguageBaseActivity;

/**
 * Applies the target visibility when a search bar slide ends, then detaches the animation.
 */
class AnimationEndVisibilityListener implements Animation.AnimationListener {
    final MultiLanguageBaseActivity activity;
    final View view;
    final int visibility;

    AnimationEndVisibilityListener(MultiLanguageBaseActivity activity, View view, int visibility) {
        this.activity = activity;
        this.view = view;
        this.visibility = visibility;
    }

    public void onAnimationEnd(Animation animation) {
        // The visibility is applied before the animation is removed, so the view shows its final
        // visibility from the moment the slide is gone.
        view.setVisibility(visibility);
        view.clearAnimation();
    }

    public void onAnimationStart(Animation animation) {
    }

    public void onAnimationRepeat(Animation animation) {
    }
}
