/*
 * Supplies the rows of a ListMenuWindow from whichever source it holds: a string array resource
 * (used only for the count), a plain items array, an itemIds array, a list of ready-made Views, or
 * a menuListener that builds rows itself. getView inflates or recycles a row layout looked up by
 * name, fills its text or embeds the item View, and records the row's TextView in the static
 * ListMenuWindow.itemTextView. Every row is then passed with its position and the total count to
 * FmPreferenceUtils for background and height.
 */
package hk.com.dratero.android.dialer.widget;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

@SuppressWarnings("deprecation")
class ListMenuAdapter extends BaseAdapter {
    final ListMenuWindow window;

    ListMenuAdapter(ListMenuWindow window) {
        super();
        this.window = window;
    }

    /**
     * Precedence: a positive itemsResId gives the length of its array as the count. Otherwise
     * items is used when itemList and itemIds are both null, then itemIds, then itemList.
     */
    public int getCount() {

        if (window.itemsResId > 0) {
            return window.resources.getStringArray(window.itemsResId).length;
        } else if (window.itemList == null && window.itemIds == null) {
            return window.items.length;
        } else {
            if (window.itemList == null) {
                return window.itemIds.length;
            } else {
                return window.itemList.size();
            }
        }
    }

    /**
     * Without itemList, this returns the most recently bound row TextView, whatever the position.
     * Otherwise it returns the list element at that position.
     */
    public Object getItem(int position) {
        if (window.itemList == null) {
            return ListMenuWindow.itemTextView;
        } else {
            return window.itemList.get(position);
        }
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        TextView item;

        // With no item source and no menuListener, no row view is produced and null is returned.
        if (window.itemList == null && window.itemIds == null
                && window.items == null && window.menuListener == null) {
            return null;
        } else if (window.itemList == null && window.itemIds == null
                && window.items == null) {
            // When the only source is menuListener, building the row, including reuse of
            // convertView, is left entirely to it.
            return window.menuListener.getView(position, view,
                    parent);
        } else {

            if (convertView == null) {
                // The row layout and the tvItem id are looked up by name in the app's package, so
                // they must exist under exactly these names.
                LinearLayout layoutv = (LinearLayout) window.inflater
                        .inflate(
                                window.resources.getIdentifier(
                                        "fmlib_list_menu_window_item",
                                        "layout", window.context
                                                .getPackageName()),
                                null);
                item = (TextView) layoutv.findViewById(window.resources
                        .getIdentifier("tvItem", "id", window.context
                                .getPackageName()));
                // This static field always ends up holding the last row bound in either branch,
                // which is what getItem returns.
                ListMenuWindow.itemTextView = item;

                // New rows without itemList copy the pixel text size of lastItemTextView when it
                // is non-null, so they match that earlier text size.
                if (window.itemList == null
                        && ListMenuWindow.lastItemTextView != null) {
                    item.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            ListMenuWindow.lastItemTextView.getTextSize());
                }
                view = layoutv;
            } else {
                LinearLayout layoutv = (LinearLayout) view;
                item = (TextView) layoutv.findViewById(window.resources
                        .getIdentifier("tvItem", "id", window.context
                                .getPackageName()));
                ListMenuWindow.itemTextView = item;
            }

            // Text comes from the same sources as in getCount, in the same order, except that
            // itemsResId is not consulted here.
            if (window.itemList == null && window.itemIds == null) {
                item.setVisibility(View.VISIBLE);
                item.setText(window.items[position]);
            } else if (window.itemList == null) {
                item.setVisibility(View.VISIBLE);
                item.setText(window.itemIds[position]);
            } else {

                // A View can have only one parent, so the item is detached from any previous
                // container by clearing that container before being added here; otherwise addView
                // would throw IllegalStateException. The previous parent is assumed to be a
                // LinearLayout.
                LinearLayout listViewItemContainer = (LinearLayout) view
                        .findViewById(window.resources.getIdentifier(
                                "listViewItemContainer", "id",
                                window.context.getPackageName()));
                listViewItemContainer.removeAllViews();
                LinearLayout previousParent = (LinearLayout) ((View) window.itemList
                        .get(position)).getParent();
                if (previousParent != null) {
                    previousParent.removeAllViews();
                }
                View con = (View) window.itemList.get(position);
                con.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.FILL_PARENT,
                        LinearLayout.LayoutParams.FILL_PARENT));
                listViewItemContainer.addView(con);
            }
            // Position and total count let the helper style each row by its place in the list.
            FmPreferenceUtils.setItemBackgroundResourceAdnMinHeigth(view,
                    position, getCount(), 38);
            return view;
        }
    }
}
