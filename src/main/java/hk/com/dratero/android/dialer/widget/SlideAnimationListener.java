package hk.com.dratero.android.dialer.widget;

import android.view.View;
import android.view.animation.Animation;

/**
 * Applies the target visibility when a slide of a call log row part ends, then detaches the
 * animation. For the head layout, the edit image takes the visibility.
 */
class SlideAnimationListener implements Animation.AnimationListener {
    final CallLogItemView itemView;
    final View view;
    final int visibility;

    SlideAnimationListener(CallLogItemView itemView, View view, int visibility) {
        this.itemView = itemView;
        this.view = view;
        this.visibility = visibility;
    }

    public void onAnimationEnd(Animation animation) {
        if (this.view == this.itemView.layoutLeftHead) {
            this.itemView.editImage.setVisibility(this.visibility);
        } else {
            this.view.setVisibility(this.visibility);
        }
        this.view.clearAnimation();
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {
    }
}
