/*
 * List adapter over the notifications held by an FmLockNotificationView. Each row is inflated
 * once, and its views are bound into a NotificationViewHolder stored as the row's tag; the holder
 * is reused when the list recycles the row. The notification at that position is then bound, and
 * the owner view gets a last chance to adjust the row through bindItem.
 */
package com.dratero.android.locker.theme.ios7.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dratero.android.locker.LayoutIds;

class NotificationAdapter extends BaseAdapter {

    final FmLockNotificationView view;
    LayoutInflater inflater;

    @Override
    public Object getItem(int position) {
        return getNotification(position);
    }

    public NotificationAdapter(FmLockNotificationView view) {
        this.view = view;
        this.inflater = (LayoutInflater) view.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return view.notifications.size();
    }

    public WidgetInfo getNotification(int position) {

        // Elements of view.notifications must be WidgetInfo, or this cast throws
        // ClassCastException.
        return (WidgetInfo) view.notifications.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the ID, so IDs are not stable when the list contents change.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        NotificationViewHolder viewHolder;

        if (convertView == null) {
            viewHolder = new NotificationViewHolder(view);

            // Inflated without a parent; bindViews must run before the holder is used.
            convertView = inflater.inflate(LayoutIds.notification_item, null);

            viewHolder.bindViews(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (NotificationViewHolder) convertView.getTag();
        }
        // The badge shows only on the first row. Both branches set visibility because a recycled
        // row may carry its previous state.
        if (position == 0) {
            viewHolder.badgeView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.badgeView.setVisibility(View.GONE);
        }
        viewHolder.bindNotification(getNotification(position));

        // Runs after bindNotification, so the owner can override anything just bound.
        view.bindItem(viewHolder, position, getCount());

        return convertView;
    }
}
