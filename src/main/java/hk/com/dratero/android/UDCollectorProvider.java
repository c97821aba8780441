/*
 * Exposes a SQLite database, userdata.db at schema version 2, through a content provider with two
 * tables, userdata and userinfo. Requests are matched by exact equality against USER_DATA_URI and
 * USER_INFO_URI. Insert and query serve both tables, while delete and update act only on userdata.
 * Successful changes notify observers, and returned cursors are registered for notifications, so
 * observers are told of changes. If the database fails to open, onCreate returns false and every
 * operation returns null or 0.
 */
package hk.com.dratero.android;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import hk.com.dratero.android.util.LogUtils;

public class UDCollectorProvider extends ContentProvider {

	public static final Uri USER_DATA_URI = Uri
			.parse("content://hk.com.dratero.android/userdata");
	public static final Uri USER_INFO_URI = Uri
			.parse("content://hk.com.dratero.android/userinfo");
	private static final int USER_DATA_COLLECTION = 1;
	private static final UriMatcher URI_MATCHER = new UriMatcher(
			UriMatcher.NO_MATCH);
	static {
		URI_MATCHER.addURI("hk.com.dratero.android", "userdata",
				USER_DATA_COLLECTION);
	}
	private SQLiteDatabase database;

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int count = 0;
		// Only the exact userdata collection URI is accepted; any other URI deletes nothing and
		// returns 0.
		if (database != null && uri.equals(USER_DATA_URI)) {
			count = database.delete("userdata",
					selection, selectionArgs);
			// Observers are notified only when at least one row was removed.
			if(count>0){
				getContext().getContentResolver().notifyChange(uri, null);
			}
		}
		return count;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		Uri retUri = null;
		if (database != null) {
			if (uri.equals(USER_DATA_URI)) {
				// The table name also serves as the null-column hack, so an empty ContentValues
				// still inserts a row. A failed insert returns -1, which the id > 0 check turns
				// into a null result.
				long id = database.insert("userdata",
						"userdata", values);
				if (id > 0) {
					// The result is the collection URI with the new row id appended, for example
					// .../userdata/7, and observers of that row URI are notified.
					retUri = ContentUris.withAppendedId(USER_DATA_URI, id);
					getContext().getContentResolver()
							.notifyChange(retUri, null);
				}
			} else if (uri.equals(USER_INFO_URI)) {
				long id = database.insert("userinfo",
						"userinfo", values);
				if (id > 0) {
					retUri = ContentUris.withAppendedId(USER_INFO_URI, id);
					getContext().getContentResolver()
							.notifyChange(retUri, null);
				}
			}
		}
		return retUri;
	}

	@Override
	public boolean onCreate() {
		Context context = getContext();
		UserDataDbHelper helper = new UserDataDbHelper(context,
				"userdata.db",
				null,
				2);
		try {
			// Opening can fail with SQLiteException; database then stays null and the provider
			// reports failure.
			database = helper.getWritableDatabase();
		} catch (SQLiteException e) {
			LogUtils.logError("mlee", "open user data db error.");
		}
		
		return database != null;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		Cursor ret = null;
		if (database != null) {
			SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
			if (uri.equals(USER_DATA_URI)) 
			{
				qb.setTables("userdata");

				// The exact collection URI matches USER_DATA_COLLECTION, so rows are chosen by the
				// caller's selection alone.
				int match = URI_MATCHER.match(uri);
				switch (match) {
				case USER_DATA_COLLECTION:
					break;
				case 2:
					qb.appendWhere("_id=" + uri.getPathSegments().get(1));
					break;
				default:
					break;
				}

				// If no sort order is specified, sort by date / time
				String orderBy;
				// When no sort order is given, userdata rows are ordered by the datetime column;
				// userinfo queries keep the caller's order, even if it is empty.
				if (TextUtils.isEmpty(sortOrder)) {
					orderBy = "datetime";
				} else {
					orderBy = sortOrder;
				}
				ret = qb.query(database, projection, selection, selectionArgs,
						null, null, orderBy);
				// Binds the cursor to the request URI, so a notifyChange from insert or delete
				// lets observers of that URI requery.
				ret.setNotificationUri(getContext().getContentResolver(), uri);
			}else if (uri.equals(USER_INFO_URI)) {
				qb.setTables("userinfo");

				ret = qb.query(database, projection, selection, selectionArgs,
						null, null, sortOrder);
				ret.setNotificationUri(getContext().getContentResolver(), uri);
			}
		}
		return ret;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		String segment;
		String where;
		int updated = 0;

		if (database != null && uri.equals(USER_DATA_URI)) {

			// The exact collection URI maps to USER_DATA_COLLECTION, so the update covers all rows
			// matching the caller's selection and returns their count.
			switch (URI_MATCHER.match(uri)) {
			case USER_DATA_COLLECTION:
				updated = database.update("userdata",
						values, selection, selectionArgs);
				break;
			case 2:
				segment = uri.getPathSegments().get(1);
				where = "_id=" + segment
						+ (!TextUtils.isEmpty(selection) ? " AND (" + selection
								+ ")" : "");
				updated = database.update("userdata",
						values, where, selectionArgs);
				break;
			default:
				break;
			}

		}
		return updated;
	}
}
