/*
 * Relays the end of a dismiss translation animation to the swipe helper's callback. It reports the
 * row view that was animated away, not the content view that moved.
 */
package com.dratero.android.notifications.notification;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class DismissAnimatorListener extends AnimatorListenerAdapter {
    final SwipeDismissHelper swipe;
    final View view;

    DismissAnimatorListener(SwipeDismissHelper swipe, View view) {
        this.swipe = swipe;
        this.view = view;
    }
    
    @Override
    public void onAnimationEnd(Animator animation) {
        swipe.callback.onDismissed(view);
    }
}
