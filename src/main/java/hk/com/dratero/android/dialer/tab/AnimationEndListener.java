package hk.com.dratero.android.dialer.tab;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import cn.belrotor.ioslikeui.multilangsupport.MultiLanguageBaseActivity;

/**
 * Moves a slid view (the magnifier or the search field) to the left margin it rests at once the
 * slide ends, since the slide itself does not stay.
 */
class AnimationEndListener implements Animation.AnimationListener {
    final MultiLanguageBaseActivity activity;
    final int leftMargin;
    final View view;

    AnimationEndListener(MultiLanguageBaseActivity activity, int leftMargin, View view) {
        this.activity = activity;
        this.leftMargin = leftMargin;
        this.view = view;
    }

    public void onAnimationEnd(Animation animation) {
        view.clearAnimation();
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.leftMargin = leftMargin;
        view.setLayoutParams(params);
    }

    public void onAnimationStart(Animation animation) {
    }

    public void onAnimationRepeat(Animation animation) {
    }
}
