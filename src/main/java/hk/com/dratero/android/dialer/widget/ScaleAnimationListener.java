/*
 * Reads mCurrentStatus only when the animation ends, so the listener receives whatever status the
 * layout holds at that moment; with no statusListener set, the end passes silently.
 */
package hk.com.dratero.android.dialer.widget;

import android.view.animation.Animation;

/**
 * Tells the layout's status listener that the resize has finished.
 */
class ScaleAnimationListener implements Animation.AnimationListener {
    final ScaleLayout layout;

    ScaleAnimationListener(ScaleLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (layout.statusListener != null) {
            layout.statusListener.statusChanged(layout.mCurrentStatus);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
