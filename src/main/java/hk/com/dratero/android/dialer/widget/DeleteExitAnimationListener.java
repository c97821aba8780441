package hk.com.dratero.android.dialer.widget;

import android.view.View;
import android.view.animation.Animation;

import hk.com.dratero.android.dialer.tab.ContactDetailActivity;

/**
 * Hides a row's delete button once its exit animation ends: a favourite row's, or a contact
 * detail item's (whose screen also drops its cover).
 */
class DeleteExitAnimationListener implements Animation.AnimationListener {
    final FavoriteItemView favoriteItem;
    final ContactDetailItemView detailItem;

    DeleteExitAnimationListener(FavoriteItemView favoriteItem) {
        this.favoriteItem = favoriteItem;
        this.detailItem = null;
    }

    DeleteExitAnimationListener(ContactDetailItemView detailItem) {
        this.favoriteItem = null;
        this.detailItem = detailItem;
    }

    public void onAnimationEnd(Animation animation) {
        if (favoriteItem != null) {
            favoriteItem.delDetailButton.setVisibility(View.GONE);
        } else {
            detailItem.deleteButton.setVisibility(View.GONE);
            ((ContactDetailActivity) detailItem.context).hideCover();
        }
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {
    }
}
