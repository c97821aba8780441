/*
 * Per-row cache of views for DragListAdapter, with a reference back to that adapter; the
 * constructor sets only the adapter, leaving each view field null.
 */
package com.dratero.android.notifications.settings;

import android.widget.ImageView;
import android.widget.TextView;

class ItemViewHolder {
    final DragListAdapter adapter;
    TextView statusView;
    ImageView dragHandleView;

    ImageView iconView;
    ImageView badgeView;


    TextView nameView;
    TextView subtitleView;
    ImageView chevronView;
    TextView timeView;
    TextView detailView;

    ItemViewHolder(DragListAdapter adapter) {

        this.adapter = adapter;

    }


}
