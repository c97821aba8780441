package hk.com.dratero.android;

import android.view.animation.Animation;

/**
 * The desktop picture is back in place: the clip is taken off.
 */
class TaskViewAnimationListener implements Animation.AnimationListener {
    final TaskView view;

    TaskViewAnimationListener(TaskView view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        view.clipOffset = 0;
        view.invalidate();
    }
}
