/*
 * Answers a menu's check query for a player list: the item's title is read as an index into the
 * settings' list, and "true" comes back only when that entry's package is the currently chosen
 * one. Clicks are ignored.
 */
package hk.com.dratero.android.music.widget;

import android.content.Context;

import cn.belrotor.ioslikeui.ItemCallback;
import cn.belrotor.ioslikeui.MenuItem2;

class CheckedItemValue implements ItemCallback {
	final MusicSettings settings;
	CheckedItemValue(MusicSettings s) {
		settings = s;
	}

	@Override
	public void onClick(Context context, MenuItem2 item, Object value) {
	}

	@Override
	public Object getValue(Context context, MenuItem2 item) {
		int position;
		String title = item.getTitle();
		try {
			position = Integer.parseInt(title);
		} catch (NumberFormatException e) {
			return null;
		}
		// A non-numeric title, a null list or an index outside the list all count as unchecked.
		// For example, title "5" on a three-entry list returns null.
		if (settings.listItems == null || position < 0 || position >= settings.listItems.size()) {
			return null;
		}
		if (((AppItem) settings.listItems.get(position)).packageName.equals(settings.currentPackage)) {
			return "true";
		} else {
			return null;
		}
	}

}
