/*
 * Per-frame listener for the dismiss translation. It takes alpha from computeAlpha only when fade
 * is true, and always invalidates the target across its ancestors, so each frame of the move
 * redraws.
 */
package com.dratero.android.notifications.notification;

import android.animation.ValueAnimator;
import android.view.View;

class SwipeUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final SwipeDismissHelper swipe;
    final boolean fade;
    final View target;
    
    SwipeUpdateListener(SwipeDismissHelper swipe, boolean fade, View target) {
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
