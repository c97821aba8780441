package hk.com.dratero.android.dialer.contacts;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import hk.com.dratero.android.dialer.widget.ItemState;

/**
 * A list adapter whose rows can be shrunk away: it keeps an ItemState per position and sizes each
 * row to its state's current height.
 */
public abstract class CallLogBaseAdapter extends BaseAdapter {
    private final SparseArray<ItemState> itemStates = new SparseArray<ItemState>();

    public ItemState getItemState(int position) {
        ItemState state = itemStates.get(position);
        if (state == null) {
            state = new ItemState();
            itemStates.put(position, state);
        }
        return state;
    }

    protected void setViewHeight(Context context, View view, ItemState state) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, state.getHeight());
        } else {
            params.height = state.getHeight();
        }
        view.setLayoutParams(params);
    }
}
