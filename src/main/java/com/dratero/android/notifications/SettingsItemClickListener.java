/*
 * Routes taps in the notification settings lists by comparing the tapped item's title with three
 * string resources. Accessibility opens the system accessibility settings, status bar text opens
 * the edit dialog, and expand background starts ExpandStatusBarBgSetting; any other title is
 * ignored.
 */
package com.dratero.android.notifications;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.belrotor.ioslikeui.ListItem;

import com.dratero.android.notifications.settings.ExpandStatusBarBgSetting;

class SettingsItemClickListener implements AdapterView.OnItemClickListener {
	final Notification7 activity;

	SettingsItemClickListener(Notification7 activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(final AdapterView parent, final View view, final int position, final long id) {
		// Routing depends on the displayed title, so changing an item's title or the matching
		// string resource stops that item from being handled.
		final ListItem item = (ListItem) parent.getItemAtPosition(position);
		final String title = item.getTitle();
		if (activity.getResources().getString(StringResIds.ITEM_ACCESSIBILITY).equals(title)) {
			activity.openAccessibilitySettings();
		} else if (activity.getResources().getString(StringResIds.ITEM_STATUS_BAR_TEXT).equals(title)) {
			activity.editStatusBarText();
		} else if (activity.getResources().getString(StringResIds.ITEM_EXPAND_BACKGROUND).equals(title)) {
			activity.startActivity(new Intent(activity, ExpandStatusBarBgSetting.class));
		}
	}
}
