package hk.com.dratero.android.dialer.contacts;

import android.util.Log;

import android.animation.Animator;
import android.animation.ValueAnimator;

import hk.com.dratero.android.dialer.widget.FmListView;
import hk.com.dratero.android.dialer.widget.ItemState;

/**
 * Registers itself with the animator as both an update listener and an animator listener.
 */
public class ItemDeleteAnimator implements Animator.AnimatorListener, ValueAnimator.AnimatorUpdateListener {
    private final ValueAnimator animator;

    private final ItemState itemState;

    private final FmListView listView;

    public ItemDeleteAnimator(FmListView listView, ItemState itemState, long duration) {
        this.listView = listView;
        this.itemState = itemState;

        animator = ValueAnimator.ofFloat(new float[]{1f, 0f});
        animator.setDuration(duration);
        animator.addUpdateListener(this);
        animator.addListener(this);
    }

    public void start() {
        animator.start();
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    /**
     * The only animator listener callback that acts: it passes the item to the list view's onItemDelete.
     */
    @Override
    public void onAnimationEnd(Animator animation) {
        listView.onItemDelete(itemState);
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // getAnimatedValue() must hold a Float, or the cast throws. The list is refreshed only while getHeight()
        // stays above 0.
        itemState.setHeightPercentage((Float) animation.getAnimatedValue());
        
        Log.i("abc", "------height:" + animation.getAnimatedValue());
        
        if (itemState.getHeight() > 0) {
            listView.notifyDataSetChanged();
        }
    }
}
