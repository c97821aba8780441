/*
 * Builds the settings provider URIs for the custom icon table, whose name can be changed at run
 * time. Changing the name rebuilds both collection URIs so they match it.
 */
package hk.com.dratero.android;

import android.net.Uri;
import android.provider.BaseColumns;

final class CustomIconColumns implements BaseColumns {

	private static String tableName = "customicon";
	static Uri contentUri = Uri.parse("content://hk.com.dratero.android.settings/" + tableName + "?notify=true");
	static Uri contentUriNoNotify = Uri.parse("content://hk.com.dratero.android.settings/" + tableName + "?notify=false");

	/**
	 * Uses the current table name, e.g. row 5 with notify false gives
	 * .../customicon/5?notify=false.
	 */
	static Uri buildItemUri(long rowId, boolean notify) {
		return Uri.parse((new StringBuilder()).append(
				"content://hk.com.dratero.android.settings/").append(tableName)
				.toString()
				+ "/" + rowId + "?notify=" + notify);
	}

	/**
	 * contentUri and contentUriNoNotify are only rebuilt here, so code that read them before a
	 * rename keeps the old table's URIs.
	 */
	public static void setTableName(String name) {
		tableName = name;
		contentUri = Uri.parse((new StringBuilder()).append(
				"content://hk.com.dratero.android.settings/").append(tableName)
				.append("?notify=true").toString());
		contentUriNoNotify = Uri.parse((new StringBuilder()).append(
				"content://hk.com.dratero.android.settings/").append(tableName)
				.append("?notify=false").toString());
	}

	public static String getTableName() {
		return tableName;
	}
}
