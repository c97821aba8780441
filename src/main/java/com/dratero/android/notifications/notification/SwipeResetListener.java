/*
 * Per-frame listener for the reset animation. When fade is set it recomputes the target's alpha
 * through the helper. On every frame it invalidates the target's area up the parent chain, so the
 * moving content redraws.
 */
package com.dratero.android.notifications.notification;

import android.animation.ValueAnimator;
import android.view.View;

class SwipeResetListener implements ValueAnimator.AnimatorUpdateListener {
    final SwipeDismissHelper swipe;
    final boolean fade;
    final View target;
    
    SwipeResetListener(SwipeDismissHelper swipe, boolean fade, View target) {
        this.swipe = swipe;
        this.fade = fade;
        this.target = target;
    }
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        if (fade) {
            target.setAlpha(swipe.computeAlpha(target));
        }
        SwipeDismissHelper.invalidateView(target);
    }
}
