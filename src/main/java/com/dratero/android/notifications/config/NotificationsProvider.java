/*
 * Serves app settings rows from the app_config table of a SQLite database through a
 * ContentProvider; the helper made in onCreate serves every later call. A URI names either the
 * whole table or table/<id>, and the single-row form adds an _id condition to the caller's
 * selection. The match code modulo URI_MULTIPLIER picks the table name. Each write notifies
 * observers of the URI it was given, queries register their cursor on the queried URI, and only
 * the table URI accepts inserts.
 */
package com.dratero.android.notifications.config;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

public class NotificationsProvider extends ContentProvider {
	private static final String AUTHORITY = "com.dratero.android.notifications";
	private static final String DATABASE_NAME = "cleanui_notifications.db";
	private static final int TABLE_ID_APP_CONFIG = 0;
	private static final int URI_ID_APP_CONFIG = 0;
	/**
	 * Match codes carry the table index in their last digit: 0 % 10 and 10 % 10 both give 0, which
	 * selects tableNames[0].
	 */
	private static final int URI_ID_APP_CONFIG_ONE = 10;
	private static final int URI_MULTIPLIER = 10;

	public static final String COL_PACKAGE_NAME = "package_name";
	public static final String COL_IS_ON = "is_on";
	public static final String COL_HAS_CUSTOM_STATUS_BAR_COLOR = "has_custom_status_bar_color";
	public static final String COL_CUSTOM_STATUS_BAR_COLOR = "custom_status_bar_color";
	public static final String COL_ALERT_STYLE = "alert_style";
	public static final String COL_SHOW_IN_LOCKER = "show_in_locker";
	public static final String COL_SHOW_IN_LAUNCHER = "show_in_launcher";
	public static final String COL_FILTER_MODE = "filter_mode";
	public static final String COL_FILTER_ALERT_CHANGE = "filter_alert_change";
	public static final String COL_STANDBY_FIELD1 = "standby_field1";
	public static final String COL_STANDBY_FIELD2 = "standby_field2";

	private static final String[] tableNames = { "app_config" };
	public static final Uri contentUri = Uri.parse("content://"
			+ AUTHORITY
			+ "/" + tableNames[TABLE_ID_APP_CONFIG]);
	/**
	 * Unmatched uris: delete, query and update reject it with IllegalArgumentException.
	 */
	private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
	private SQLiteOpenHelper dbHelper;
	/**
	 * All column names including _id, for callers building projections; the provider's own methods
	 * do not read this array.
	 */
	public static final String[] columns = { "_id", "package_name", "is_on",
			"has_custom_status_bar_color", "custom_status_bar_color",
			"alert_style", "show_in_locker", "show_in_launcher",
			"filter_mode", "filter_alert_change", "standby_field1",
			"standby_field2" };

	static {
		uriMatcher.addURI(AUTHORITY, tableNames[TABLE_ID_APP_CONFIG], URI_ID_APP_CONFIG);
		uriMatcher.addURI(AUTHORITY, tableNames[TABLE_ID_APP_CONFIG] + "/#", URI_ID_APP_CONFIG_ONE);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		SQLiteDatabase db = this.dbHelper.getWritableDatabase();
		int dbId = uriMatcher.match(uri);
		if (dbId == UriMatcher.NO_MATCH) {
			throw new IllegalArgumentException("Unknown URL");
		}
		// For app_config/5 with selection is_on = 1, the clause becomes ( is_on = 1 ) AND _id = 5.
		// The id is the second path segment, which the # pattern limits to digits.
		if (dbId == URI_ID_APP_CONFIG_ONE) {
			StringBuilder whereClause = new StringBuilder();
			if ((selection != null) && (selection.length() > 0)) {
				whereClause.append("( ");
				whereClause.append(selection);
				whereClause.append(" ) AND ");
			}
			String rowId = uri.getPathSegments().get(1);
			whereClause.append("_id = ").append(rowId);
			selection = whereClause.toString();
		}

		// The table URI passes the caller's selection unchanged, so a null selection deletes every
		// row; notifyChange fires even when no row was affected.
		int rowsAffected = db.delete(tableNames[(dbId
				% URI_MULTIPLIER)], selection, selectionArgs);
		getContext().getContentResolver().notifyChange(uri, null);

		return rowsAffected;
	}

	@Override
	public String getType(Uri uri) {
		// Returns a directory MIME type for the table URI and an item MIME type for one row; any
		// other URI throws instead of returning null.
		int dbId = uriMatcher.match(uri);
		String mimeType = null;
		switch (dbId) {
		case URI_ID_APP_CONFIG: {
			mimeType = "vnd.android.cursor.dir/" + tableNames[TABLE_ID_APP_CONFIG];
			break;
		}
		case URI_ID_APP_CONFIG_ONE: {
			mimeType = "vnd.android.cursor.item/" + tableNames[TABLE_ID_APP_CONFIG];
			break;
		}
		default: {
			throw new IllegalArgumentException("Unknown URL");
		}
		}
		return mimeType;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		SQLiteDatabase db = this.dbHelper.getWritableDatabase();
		Uri rowUri = null;
		switch (uriMatcher.match(uri)) {
		case URI_ID_APP_CONFIG: {
			// COL_PACKAGE_NAME is the null-column hack, so an empty ContentValues still inserts a
			// row. db.insert returns -1 on failure, which ends in the IllegalArgumentException
			// below.
			long rowId = db.insert(tableNames[TABLE_ID_APP_CONFIG], COL_PACKAGE_NAME, values);
			if (rowId > 0L) {
				rowUri = ContentUris.withAppendedId(contentUri, rowId);
			}
			if (rowUri != null) {
				getContext().getContentResolver().notifyChange(rowUri, null);
			} else {
				throw new IllegalArgumentException("Unknown URL: " + uri);
			}
			break;
		}
		default: {
			throw new IllegalArgumentException("Unknown URL: " + uri);
		}
		}
		return rowUri;
	}

	@Override
	public boolean onCreate() {
		// Only builds the helper; the database is opened on the first getReadableDatabase or
		// getWritableDatabase call.
		this.dbHelper = new AppConfigDbHelper(getContext(), DATABASE_NAME);
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		int dbId = uriMatcher.match(uri);
		if (dbId == UriMatcher.NO_MATCH) {
			throw new IllegalArgumentException("Unknown URL");
		}
		SQLiteDatabase db = this.dbHelper.getReadableDatabase();

		String[] mProjection = null;
		// When a projection is given, _id is appended as a final column so the cursor always has
		// it. A null or empty projection is passed as null, which returns all columns.
		if ((projection != null) && (projection.length > 0)) {
			mProjection = new String[projection.length + 1];
			System.arraycopy(projection, 0, mProjection, 0, projection.length);
			mProjection[projection.length] = "_id AS _id";
		}

		StringBuilder whereClause = new StringBuilder(256);

		// The id condition comes first and the caller's selection is parenthesized and ANDed after
		// it, for example (_id = 5) AND (is_on = 1).
		if (dbId == URI_ID_APP_CONFIG_ONE) {
			whereClause.append("(_id = ");
			whereClause.append(uri.getPathSegments().get(1));
			whereClause.append(")");
		}

		if ((selection != null) && (selection.length() > 0)) {
			if (whereClause.length() > 0)
				whereClause.append(" AND ");

			whereClause.append('(');
			whereClause.append(selection);
			whereClause.append(')');
		}

		Cursor cursor = db.query(
				tableNames[(dbId % URI_MULTIPLIER)],
				mProjection, whereClause.toString(), selectionArgs, null,
				null, sortOrder, null);
		// Ties the returned cursor to the queried URI for change notifications.
		cursor.setNotificationUri(getContext().getContentResolver(), uri);

		return cursor;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		SQLiteDatabase db = this.dbHelper.getWritableDatabase();
		int dbId = uriMatcher.match(uri);
		if (dbId == UriMatcher.NO_MATCH) {
			throw new IllegalArgumentException("Unknown URL");
		}
		// Builds the where clause the same way delete does. App's save and update write through
		// this single-row form.
		if (dbId == URI_ID_APP_CONFIG_ONE) {
			StringBuilder whereClause = new StringBuilder();
			if ((selection != null) && (selection.length() > 0)) {
				whereClause.append("( ");
				whereClause.append(selection);
				whereClause.append(" ) AND ");
			}
			String rowId = uri.getPathSegments().get(1);
			whereClause.append("_id = ").append(rowId);
			selection = whereClause.toString();
		}

		int count = db.update(tableNames[(dbId
				% URI_MULTIPLIER)], values, selection, selectionArgs);
		getContext().getContentResolver().notifyChange(uri, null);

		return count;
	}
}
