/*
 * Renders an array or list of strings as rows inflated from LayoutRes.ITEM, each treated as a
 * TextView. getView reuses a recycled row when one is passed, sets its text, and gives only the
 * final row a separate background, judged against the item count taken at construction.
 */
package cn.belrotor.ioslikeui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public class ItemListAdapter extends ArrayAdapter {
    private final LayoutInflater inflater;
    /**
     * Fixed at construction; nothing here updates it, so rows later added to or removed from the
     * adapter do not move the last-row background.
     */
    private int count;

    public ItemListAdapter(Context context, String[] items) {
        super(context, 0, items);
        inflater = LayoutInflater.from(context);
        count = items.length;
    }

    @SuppressWarnings("unchecked")
	public ItemListAdapter(Context context, List items) {
        super(context, 0, items);
        inflater = LayoutInflater.from(context);
        count = items.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        // The cast requires every element to be a String.
        String item = (String) getItem(position);
        if (convertView == null) {
            view = inflater.inflate(LayoutRes.ITEM, parent, false);
        } else {
            view = convertView;
        }

        // With three items, only position 2 gets LAST_ITEM_BACKGROUND.
        if (count - 1 == position) {
            ((TextView) view)
                    .setBackgroundResource(DrawableRes.LAST_ITEM_BACKGROUND);
        } else {
            ((TextView) view)
                    .setBackgroundResource(DrawableRes.ITEM_BACKGROUND);
        }
        ((TextView) view).setText(item);
        return view;
    }
}
