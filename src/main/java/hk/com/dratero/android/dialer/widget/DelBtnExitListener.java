package hk.com.dratero.android.dialer.widget;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides a call log row's delete button once its exit animation ends.
 */
class DelBtnExitListener implements Animation.AnimationListener {
    final CallLogItemView itemView;

    DelBtnExitListener(CallLogItemView itemView) {
        this.itemView = itemView;
    }

    public void onAnimationEnd(Animation animation) {
        itemView.delDetailBtn.setVisibility(View.GONE);
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {
    }
}
