package hk.com.dratero.android.dialer.contacts;

import android.util.Log;

import com.b.a.a_2;
import com.b.a.m;
import com.b.a.t;

import hk.com.dratero.android.dialer.widget.FmListView;
import hk.com.dratero.android.dialer.widget.ItemState;

/**
 * Registers itself with m as both a t listener and a com.b.a.b listener.
 */
public class ItemDeleteAnimator implements com.b.a.b, t {
    private final m animator;

    private final ItemState itemState;

    private final FmListView listView;

    public ItemDeleteAnimator(FmListView listView, ItemState itemState, long duration) {
        this.listView = listView;
        this.itemState = itemState;

        animator = m.a(new float[]{1f, 0f});
        animator.a(duration);
        animator.a((t) this);
        animator.a((com.b.a.b) this);
    }

    public void start() {
        animator.a();
    }

    @Override
    public void a(a_2 arg0) {

    }

    /**
     * The only com.b.a.b callback that acts: it passes the item to the list view's onItemDelete.
     */
    @Override
    public void b(a_2 arg0) {
        listView.onItemDelete(itemState);
    }

    @Override
    public void c(a_2 arg0) {

    }

    @Override
    public void a(m animation) {
        // e() must hold a Float, or the cast throws. The list is refreshed only while getHeight()
        // stays above 0.
        itemState.setHeightPercentage((Float) animation.e());
        
        Log.i("abc", "------height:" + animation.e());
        
        if (itemState.getHeight() > 0) {
            listView.notifyDataSetChanged();
        }
    }
}
