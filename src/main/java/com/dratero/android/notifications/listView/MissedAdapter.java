package com.dratero.android.notifications.listView;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dratero.android.notifications.notification.NotificationData;

/**
 * Rows of the Missed page, one applied row per entry, newest app first.
 */
public class MissedAdapter extends BaseAdapter {
    private NotificationData data;

    public MissedAdapter(Context context) {
    }

    public void setNotificationData(NotificationData data) {
        this.data = data;
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return data.get(position).view;
    }
}
