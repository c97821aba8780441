/*
 * Tracks one page-switch animation on the launcher. At the start it marks the switch as
 * unfinished. At the end it marks the switch finished, turns animated switching back on and clears
 * the animation from both views. For a forward switch with snapping enabled, it also snaps the
 * workspace to the launcher's current page.
 */
package hk.com.dratero.android;

import android.view.View;
import android.view.animation.Animation;

class AnimationEndListener implements Animation.AnimationListener {

    final Launcher launcher;
    final View view;
    final View otherView;
    final boolean reverse;

    AnimationEndListener(Launcher launcher, View view, View otherView, boolean reverse) {
        this.launcher = launcher;
        this.view = view;
        this.otherView = otherView;
        this.reverse = reverse;
    }

    @Override
    public void onAnimationRepeat(Animation anim) {
    }

    @Override
    public void onAnimationStart(Animation anim) {
        launcher.switchFinished = false;
    }

    @Override
    public void onAnimationEnd(Animation anim) {
        launcher.animatePageSwitch = true;
        launcher.switchFinished = true;
        view.clearAnimation();
        otherView.clearAnimation();

        if (Launcher.snapAfterSwitch && !reverse) {
            launcher.workspace.snapToPage(launcher.currentPageIndex);
        }
    }
};
