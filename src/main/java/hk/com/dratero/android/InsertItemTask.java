/*
 * Runnable that inserts one row of custom-icon values through the URI without change notification
 * and stores the new row id back on the shortcut item.
 */
package hk.com.dratero.android;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;

import java.util.List;

class InsertItemTask implements Runnable {
	AtomItemInfo item;
	ContentResolver contentresolver;
	ContentValues contentvalues;
	ShortcutItem iconType;
	final ModelCallbacksHolder holder;

	InsertItemTask(ModelCallbacksHolder callbacksHolder,
			ContentResolver resolver,
			ContentValues values, ShortcutItem shortcutItem,
			AtomItemInfo itemInfo) {
		super();
		holder = callbacksHolder;
		contentresolver = resolver;
		contentvalues = values;
		iconType = shortcutItem;
		item = itemInfo;
	}

	@Override
	public void run() {
		try {
			Uri uri = contentresolver
					.insert(
							CustomIconColumns.contentUriNoNotify,
							contentvalues);
			if (uri != null) {
				List paths = uri.getPathSegments();
				// The id is taken from the second path segment: segments [x, 42] give rowId 42. A
				// non-numeric segment or a shorter path throws and is printed by the catch,
				// leaving rowId unchanged.
				iconType.rowId = Integer.parseInt((String) paths.get(1));
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
