/*
 * Applies a target visibility to a view around an animation, and adjusts the center page height of
 * Ios7PageMain when that view is its widget container. When showing, the height is set as the
 * animation starts. When hiding, GONE is applied only at the end, so the view stays visible while
 * it animates out.
 */
package com.dratero.android.locker.theme.ios7.widget;

import android.view.View;
import android.view.animation.Animation;

class AnimationVisibilityListener implements Animation.AnimationListener {
    final Ios7PageMain pages;
    final int targetVisibility;
    final View target;

    AnimationVisibilityListener(Ios7PageMain pages, int targetVisibility, View target) {
        this.pages = pages;
        this.targetVisibility = targetVisibility;
        this.target = target;
    }

    public void onAnimationStart(Animation animation) {
        if (targetVisibility == View.VISIBLE && pages.widgetContainer == target){
            // The second argument is 0, the value of View.VISIBLE, on show; the hide path passes
            // View.GONE.
            pages.setIos7CenterPageHeight(pages.centerPage, 0);
        }
    }

    public void onAnimationEnd(Animation animation) {
        if (targetVisibility == View.GONE) {
            if (pages.widgetContainer == target) {
                pages.setIos7CenterPageHeight(pages.centerPage, View.GONE);
            }
            // Only the hiding case changes visibility here; a VISIBLE target leaves the view's
            // visibility untouched.
            target.setVisibility(targetVisibility);
        }
    }

    public void onAnimationRepeat(Animation animation) {
    }
}
