/*
 * Pairs a shortcut's launch intent with its icon settings and provider row id, and writes them
 * into ContentValues for the custom-icon columns.
 */
package hk.com.dratero.android;

import android.content.ContentValues;
import android.content.Intent;

public class ShortcutItem {
	public ShortcutItem() {
		
	}
	public ShortcutItem(Intent intent, IconSettings iconSettings) {
		this.intent = intent;
		this.iconSettings = iconSettings;
	}

	Intent intent;
	IconSettings iconSettings;
	/**
	 * -1 means no row yet; InsertItemTask sets the id after a successful insert.
	 */
	long rowId = -1;

	void toContentValues(ContentValues contentValues) {
		String uri = null;
		if (intent != null) {
			// The intent is stored as its URI string; a null intent stores a null value in the
			// column.
			uri = intent.toUri(0);
		}
		contentValues.put("intent", uri);

		// Without icon settings only the intent column is written; the three flags go in as 1 or
		// 0.
		if (iconSettings != null) {
			contentValues.put("origin_path",
					iconSettings.originPath);
			contentValues.put("icbk_name",
					iconSettings.iconName);
			contentValues.put("icon_rule",
					iconSettings.iconRule);
			contentValues.put("has_cover",
					iconSettings.hasCover ? 1 : 0);
			contentValues.put("has_shadow",
					iconSettings.hasShadow ? 1 : 0);
			contentValues.put("cut_fillet",
					iconSettings.cutFillet ? 1 : 0);
		}
	}
	
	public Intent getIntent() {
		return intent;
	}
	
	public void setIntent(Intent intent) {
		this.intent = intent;
	}
}
