/*
 * Holds an array of string resource ids given through setItems, which replaces the array and makes
 * the spinner redraw. getItem resolves an id to its text through the item view's context, and
 * getView sets the id directly on a reused or newly inflated row.
 */
package hk.com.dratero.android.dialer.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import hk.com.dratero.android.dialer.R;

/**
 * The type choices of an editable contact detail item, one string resource per entry.
 */
class TypeSpinnerAdapter extends BaseAdapter {
    final ContactDetailItemView itemView;
    /**
     * Starts empty, so getCount is 0 until setItems is first called.
     */
    private int[] items = new int[0];

    TypeSpinnerAdapter(ContactDetailItemView itemView) {
        this.itemView = itemView;
    }

    void setItems(int[] items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public Object getItem(int position) {
        return itemView.context.getString(items[position]);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(itemView.context).inflate(R.layout.dialer_contacts_spinner_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_spinner_type)).setText(items[position]);
        return convertView;
    }
}
