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

	InsertItemTask(ModelCallbacksHolder modelcallbacksholder,
			ContentResolver contentresolver1,
			ContentValues contentvalues1, ShortcutItem iconType1,
			AtomItemInfo iteminfo) {
		super();
		holder = modelcallbacksholder;
		contentresolver = contentresolver1;
		contentvalues = contentvalues1;
		iconType = iconType1;
		item = iteminfo;
	}

	@Override
	public void run() {
		try {
			Uri uri = contentresolver
					.insert(
							CustomIconColumns.contentUriNoNotify,
							contentvalues);
			// A null result also leaves rowId unchanged.
			if (uri != null) {
				List paths = uri.getPathSegments();
				iconType.rowId = Integer.parseInt((String) paths.get(1));
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
