/*
 * Turns off the workspace's fan-in flag when the fly-in animation ends and invalidates, so the
 * next frame is drawn with the flag off.
 */
package hk.com.dratero.android;

import android.view.animation.Animation;

/**
 * The icons finished flying in: it runs once per drop.
 */
class FanInAnimationListener implements Animation.AnimationListener {
    final Workspace workspace;

    FanInAnimationListener(Workspace workspace) {
        this.workspace = workspace;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        workspace.fanInEnabled = false;
        workspace.invalidate();
    }
}
