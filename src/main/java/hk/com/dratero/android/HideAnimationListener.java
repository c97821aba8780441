package hk.com.dratero.android;

import android.view.animation.Animation;

/**
 * At the end of the task view's hide: the view is recycled and the pending action runs.
 */
class HideAnimationListener implements Animation.AnimationListener {
    final TaskView view;

    HideAnimationListener(TaskView view) {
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
        Runnable action = view.pendingAction;
        view.recycle();
        if (action != null) {
            view.post(action);
        }
    }
}
