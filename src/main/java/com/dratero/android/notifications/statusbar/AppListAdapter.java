/*
 * Feeds a list of NotificationItem rows to a list view on the today page. A row layout is inflated
 * only when no recycled view is passed in, and its child views are cached in an AppListViewHolder
 * stored as the view's tag. Each row shows only the item's title, and the time, count, date and
 * divider views are hidden on every row. setItems swaps the backing list without notifying the
 * adapter, so the list redraws only after the caller calls notifyDataSetChanged.
 */
package com.dratero.android.notifications.statusbar;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dratero.android.notifications.LayoutIds;
import com.dratero.android.notifications.ViewIds;
import com.dratero.android.notifications.widget.Ios7LineTextView;

import java.util.ArrayList;

class AppListAdapter extends BaseAdapter {
	/**
	 * Must hold NotificationItem objects: getView casts each element, so any other type throws
	 * ClassCastException.
	 */
	private ArrayList items;
	private final LayoutInflater inflater;
	/**
	 * When true, a row whose item has no subtitle puts its title in the title view. In every other
	 * case the title text goes into the subtitle view.
	 */
	private final boolean compactTitle;
	final ExpandedTodayPage page;
    public AppListAdapter(ExpandedTodayPage page, ArrayList items, boolean compactTitle)
    {
        super();
        this.page = page;
        this.items = items;
        inflater = LayoutInflater.from(page.context);
        this.compactTitle = compactTitle;
    }

    public void setItems(ArrayList items)
    {
        this.items = items;
    }

    public int getCount()
    {
        return items.size();
    }

    public Object getItem(int position)
    {
        return items.get(position);
    }

    public long getItemId(int position)
    {
        // The position is the id, so an id names a slot rather than an item and changes when the
        // list is reordered or replaced.
        return (long)position;
    }

    public View getView(int position, View view, ViewGroup parent)
    {
        AppListViewHolder holder;
        View rootView = view;
        // A null view means there is no recycled row. The row is inflated, its children are looked
        // up once and kept in the tag, so later calls skip findViewById.
        if(rootView == null)
        {
            rootView = inflater.inflate(LayoutIds.today_list_item, null);
            holder = new AppListViewHolder(page);
            holder.title = (TextView) rootView.findViewById(ViewIds.title);
            holder.subtitle = (TextView)rootView.findViewById(ViewIds.subtitle);
            holder.timeLabel = (TextView)rootView.findViewById(ViewIds.time_label);
            holder.countLabel = (TextView)rootView.findViewById(ViewIds.count_label);
            holder.dateLabel = (TextView)rootView.findViewById(ViewIds.date_label);
            holder.container = rootView.findViewById(ViewIds.container);
            holder.divider = rootView.findViewById(ViewIds.divider);
            holder.line = (Ios7LineTextView)rootView.findViewById(ViewIds.line);
            // Line alpha is set only at inflation, and recycled rows keep it.
            holder.line.setLineAlpha(100);
            rootView.setTag(holder);
        } else
        {
            holder = (AppListViewHolder)rootView.getTag();
        }
        NotificationItem item = (NotificationItem)items.get(position);
        // Example: with compactTitle false, an item titled X shows X in the subtitle view whether
        // or not item.subtitle is null. The subtitle field is never displayed as text.
        if(item.subtitle == null)
        {
            holder.container.setVisibility(View.VISIBLE);
            holder.divider.setVisibility(View.GONE);
            holder.timeLabel.setVisibility(View.GONE);
            holder.countLabel.setVisibility(View.GONE);
            holder.dateLabel.setVisibility(View.GONE);
            if(compactTitle)
            {
                holder.title.setText(item.title);
                holder.title.setVisibility(View.VISIBLE);
                holder.subtitle.setVisibility(View.GONE);
            } else
            {
                holder.subtitle.setText(item.title);
                holder.title.setVisibility(View.GONE);
                holder.subtitle.setVisibility(View.VISIBLE);
            }
        } else
        {
            holder.container.setVisibility(View.VISIBLE);
            holder.divider.setVisibility(View.GONE);
            holder.timeLabel.setVisibility(View.GONE);
            holder.countLabel.setVisibility(View.GONE);
            holder.dateLabel.setVisibility(View.GONE);
            holder.subtitle.setText(item.title);
            holder.title.setVisibility(View.GONE);
            holder.subtitle.setVisibility(View.VISIBLE);
        }

        // Example: with 3 items, positions 0 and 1 show the line and position 2 hides it. Both
        // states are set explicitly because a recycled row may carry the other one.
        if (position == items.size() - 1) {
            rootView.findViewById(ViewIds.line).setVisibility(View.GONE);
        }else{
            rootView.findViewById(ViewIds.line).setVisibility(View.VISIBLE);
        }

        return rootView;


    }
}
