/*
 * Opens the status color screen when the tapped row's title matches the status color item string,
 * ignoring case; other rows do nothing. It reuses the owning activity's own Intent and only
 * retargets it to StatusColorSettingsActivity. Extras the Intent already carries, such as the
 * "app" package name, therefore reach the new screen.
 */
package com.dratero.android.notifications.settings;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.belrotor.ioslikeui.ListItem;

import com.dratero.android.notifications.StringIds;

class AppItemClickListener implements AdapterView.OnItemClickListener {
    final AppSettingsActivity activity;

    AppItemClickListener(AppSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        ListItem i = (ListItem) parent.getItemAtPosition(pos);
        String key = i.getTitle();
        if (key.equalsIgnoreCase(view.getResources().getString(StringIds.statusColorItem))) {
            Intent intent = activity.getIntent();
            intent.setClass(activity, StatusColorSettingsActivity.class);
            activity.startActivity(intent);
        }
    }
}
