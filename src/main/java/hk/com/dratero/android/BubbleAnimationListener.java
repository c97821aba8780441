/*
 * Takes a shrunk icon out of the task strip when its animation ends. The icon is hidden at once,
 * while its removal, the reflow animation and the relayout are posted to run after the current
 * animation callback.
 */
package hk.com.dratero.android;

import android.view.View;
import android.view.animation.Animation;

/**
 * A closed app's icon finished shrinking: it leaves the task strip.
 */
class BubbleAnimationListener implements Animation.AnimationListener {
    final TaskbarLayout taskbar;
    final View bubble;

    BubbleAnimationListener(TaskbarLayout taskbar, View bubble) {
        this.taskbar = taskbar;
        this.bubble = bubble;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Hiding first keeps the icon from being drawn again before the posted removal runs.
        bubble.setVisibility(View.GONE);
        taskbar.post(new Runnable() {
            @Override
            public void run() {
                taskbar.removeChildView(bubble);
                taskbar.animateReflow();
                taskbar.requestLayout();
            }
        });
    }
}
