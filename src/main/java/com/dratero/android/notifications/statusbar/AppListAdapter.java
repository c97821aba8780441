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

/**
 * Adapter for the today-page rows; the position doubles as the item id.
 */
class AppListAdapter extends BaseAdapter {
	private ArrayList items;
	private final LayoutInflater inflater;
	private final boolean compactTitle;
	final ExpandedTodayPage page;
    public AppListAdapter(ExpandedTodayPage expandedtodaypage, ArrayList arraylist, boolean flag)
    {
        super();
        page = expandedtodaypage;
        items = arraylist;
        inflater = LayoutInflater.from(expandedtodaypage.context);
        compactTitle = flag;
    }

    public void setItems(ArrayList arraylist)
    {
        items = arraylist;
    }

    public int getCount()
    {
        return items.size();
    }

    public Object getItem(int i)
    {
        return items.get(i);
    }

    public long getItemId(int i)
    {
        return (long)i;
    }

    public View getView(int i, View view, ViewGroup viewgroup)
    {
        AppListViewHolder applistviewholder;
        View rootView = view;
        // New rows are inflated once and their views cached in the tag; recycled rows reuse that
        // holder.
        if(rootView == null)
        {
            rootView = inflater.inflate(LayoutIds.today_list_item, null);
            applistviewholder = new AppListViewHolder(page);
            applistviewholder.title = (TextView) rootView.findViewById(ViewIds.title);
            applistviewholder.subtitle = (TextView)rootView.findViewById(ViewIds.subtitle);
            applistviewholder.timeLabel = (TextView)rootView.findViewById(ViewIds.time_label);
            applistviewholder.countLabel = (TextView)rootView.findViewById(ViewIds.count_label);
            applistviewholder.dateLabel = (TextView)rootView.findViewById(ViewIds.date_label);
            applistviewholder.container = rootView.findViewById(ViewIds.container);
            applistviewholder.divider = rootView.findViewById(ViewIds.divider);
            applistviewholder.line = (Ios7LineTextView)rootView.findViewById(ViewIds.line);
            // Line alpha is set only at inflation and carries over to recycled rows.
            applistviewholder.line.setLineAlpha(100);
            rootView.setTag(applistviewholder);
        } else
        {
            applistviewholder = (AppListViewHolder)rootView.getTag();
        }
        NotificationItem notificationitem = (NotificationItem)items.get(i);
        // Every branch sets every visibility because a recycled row keeps the previous row's
        // state.
        if(notificationitem.subtitle == null)
        {
            applistviewholder.container.setVisibility(View.VISIBLE);
            applistviewholder.divider.setVisibility(View.GONE);
            applistviewholder.timeLabel.setVisibility(View.GONE);
            applistviewholder.countLabel.setVisibility(View.GONE);
            applistviewholder.dateLabel.setVisibility(View.GONE);
            // With no subtitle, compactTitle picks the title view; otherwise the title text goes
            // into the subtitle view.
            if(compactTitle)
            {
                applistviewholder.title.setText(notificationitem.title);
                applistviewholder.title.setVisibility(View.VISIBLE);
                applistviewholder.subtitle.setVisibility(View.GONE);
            } else
            {
                applistviewholder.subtitle.setText(notificationitem.title);
                applistviewholder.title.setVisibility(View.GONE);
                applistviewholder.subtitle.setVisibility(View.VISIBLE);
            }
        } else
        {
            applistviewholder.container.setVisibility(View.VISIBLE);
            applistviewholder.divider.setVisibility(View.GONE);
            applistviewholder.timeLabel.setVisibility(View.GONE);
            applistviewholder.countLabel.setVisibility(View.GONE);
            applistviewholder.dateLabel.setVisibility(View.GONE);
            // When a subtitle is present, the item's title is still what is shown, in the subtitle
            // view.
            applistviewholder.subtitle.setText(notificationitem.title);
            applistviewholder.title.setVisibility(View.GONE);
            applistviewholder.subtitle.setVisibility(View.VISIBLE);
        }

        // The last row hides its separator line. Other rows show it again, since a recycled row
        // may have been last before.
        if (i == items.size() - 1) {
            rootView.findViewById(ViewIds.line).setVisibility(View.GONE);
        }else{
            rootView.findViewById(ViewIds.line).setVisibility(View.VISIBLE);
        }

        return rootView;


    }
}
