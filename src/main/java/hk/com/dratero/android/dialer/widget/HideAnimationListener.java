/*
 * Animation listener that applies a stored visibility once its animation ends and then clears the
 * animation from the view; the start and repeat callbacks do nothing.
 */
package hk.com.dratero.android.dialer.widget;

import android.view.View;
import android.view.animation.Animation;

class HideAnimationListener implements Animation.AnimationListener {
    final FavoriteItemView favoriteItem;
    final View view;
    final int visibility;

    HideAnimationListener(FavoriteItemView favoriteItem,
            View view, int visibility) {
        super();
        this.favoriteItem = favoriteItem;
        this.view = view;
        this.visibility = visibility;
    }

    public void onAnimationEnd(Animation animation) {
        // For the favorite item's head layout, the visibility goes to its edit image instead,
        // leaving the head layout's own visibility unchanged.
        if (this.view == this.favoriteItem.headLayout) {
            this.favoriteItem.editImage.setVisibility(this.visibility);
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
