/*
 * When an animation ends, starts the fade animation on the view and switches the workspace panel
 * between shown and hidden. It then makes the view focusable and requests focus so the view can
 * take input.
 */
package hk.com.dratero.android;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

class FadeInAnimationListener implements Animation.AnimationListener {

    final Launcher launcher;
    final View view;
    final AlphaAnimation fadeAnimation;
    final boolean show;

    FadeInAnimationListener(Launcher launcher, View view, AlphaAnimation fadeAnimation,
            boolean show) {
        this.launcher = launcher;
        this.view = view;
        this.fadeAnimation = fadeAnimation;
        this.show = show;
    }

    @Override
    public void onAnimationStart(Animation anim) {
    }

    @Override
    public void onAnimationRepeat(Animation anim) {
    }

    @Override
    public void onAnimationEnd(Animation anim) {
        view.startAnimation(fadeAnimation);
        // Showing the panel sets the active page to -1, while hiding restores the launcher's
        // current page as active before marking the panel hidden.
        if (show)
        {
            launcher.workspace.setPanelShown(true);
            launcher.workspace.setActivePage(-1);
        } else
        {
            launcher.workspace
                    .setActivePage(launcher.currentPageIndex);
            launcher.workspace.setPanelShown(false);
        }

        // Both focus flags are set before requesting focus, because a view that is not focusable
        // in touch mode ignores requestFocus while the device is in touch mode.
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
    }
}
