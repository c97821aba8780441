package com.dratero.android.notifications.notification;

import android.view.animation.Animation;

/**
 * When the dismiss animation of a swiped row ends, tells the callbacks that the row is dismissed.
 */
class SwipeSettleListener implements Animation.AnimationListener {
    final SwipeDismissHelper swipe;
    private final android.view.View row;

    SwipeSettleListener(SwipeDismissHelper swipe) {
        this.swipe = swipe;
        this.row = swipe.currentView;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (row != null) {
            swipe.callback.onDismissed(row);
        }
    }
}
