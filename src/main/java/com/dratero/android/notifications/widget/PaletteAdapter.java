/*
 * Grid adapter over a palette of packed colour ints. Each cell is a view inflated from
 * LayoutIds.i, filled with its colour and sized as a square of the owning layout's itemSize.
 */
package com.dratero.android.notifications.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.dratero.android.notifications.LayoutIds;

class PaletteAdapter extends BaseAdapter {
	final StatusBarPaletteLayout layout;
    private final int[] colors;
    private final LayoutInflater inflater;

    public PaletteAdapter(StatusBarPaletteLayout layout,Context context, int[] colors) {
    	this.layout = layout;
        inflater = LayoutInflater.from(context);
        this.colors = colors;
    }

    @Override
    public int getCount() {
        return colors.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the colour itself, boxed as an Integer.
        return colors[position];
    }

    @Override
    public long getItemId(int position) {
        // The id is the colour value, so equal colours share an id.
        return colors[position];
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
        	// Inflated without a parent, so no layout params come from the layout file. They are
        	// set explicitly below.
        	convertView = inflater.inflate(LayoutIds.i, null);
        }
        convertView.setBackgroundColor(colors[position]);
        // itemSize is read on every call, so cells follow the value held by
        // StatusBarPaletteLayout.
        convertView.setLayoutParams(new AbsListView.LayoutParams(layout.itemSize, layout.itemSize));
        return convertView;
    }
}
