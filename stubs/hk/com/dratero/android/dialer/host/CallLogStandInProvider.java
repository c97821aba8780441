/*
 * Keeps calls in a single SQLite table and checks no permission on any call, whereas the phone's
 * real call log provider requires the call log read and write permissions.
 */
package hk.com.dratero.android.dialer.host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.CallLog;

/**
 * A stand-in for the phone's call log provider (authority call_log), for a host that has none
 * (Robolectric): the calls table in SQLite, with calls and calls/# to query, insert, update and
 * delete. Register it for the authority (Robolectric.setupContentProvider).
 */
public class CallLogStandInProvider extends ContentProvider {
    private static final int CALLS = 1, CALL_ID = 2;
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        // Only calls and calls/# are known here, so the platform's filter URI (calls/filter/
        // followed by a number), which the real provider answers, throws IllegalArgumentException.
        MATCHER.addURI(CallLog.AUTHORITY, "calls", CALLS);
        MATCHER.addURI(CallLog.AUTHORITY, "calls/#", CALL_ID);
    }

    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        helper = new SQLiteOpenHelper(getContext(), "standin_calllog.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE calls (_id INTEGER PRIMARY KEY AUTOINCREMENT, number TEXT, presentation INTEGER"
                        + " NOT NULL DEFAULT 1, date INTEGER, duration INTEGER, type INTEGER, new INTEGER, name TEXT,"
                        + " numbertype INTEGER, numberlabel TEXT, is_read INTEGER, countryiso TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    private static String where(Uri uri, String selection) {
        if (MATCHER.match(uri) == CALL_ID) {
            String id = "_id = ?";
            return selection == null || selection.trim().length() == 0 ? id : "(" + selection + ") AND " + id;
        } else if (MATCHER.match(uri) == CALLS) {
            return selection;
        }
        throw new IllegalArgumentException("Unknown URI " + uri);
    }

    /** The caller's arguments, then the id of a one-call uri for where()'s clause. */
    private static String[] args(Uri uri, String[] selectionArgs) {
        return MATCHER.match(uri) == CALL_ID ? ContactsStandInProvider.plus(selectionArgs, ContentUris.parseId(uri))
                : selectionArgs;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String limit = uri.getQueryParameter("limit");
        Cursor cursor = helper.getReadableDatabase().query("calls", projection, where(uri, selection), args(uri, selectionArgs),
                null, null, sortOrder, limit);
        cursor.setNotificationUri(getContext().getContentResolver(), CallLog.Calls.CONTENT_URI);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        where(uri, null);
        long id = helper.getWritableDatabase().insertOrThrow("calls", null, values);
        getContext().getContentResolver().notifyChange(CallLog.Calls.CONTENT_URI, null);
        return ContentUris.withAppendedId(CallLog.Calls.CONTENT_URI, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = helper.getWritableDatabase().update("calls", values, where(uri, selection), args(uri, selectionArgs));
        if (count > 0) {
            getContext().getContentResolver().notifyChange(CallLog.Calls.CONTENT_URI, null);
        }
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = helper.getWritableDatabase().delete("calls", where(uri, selection), args(uri, selectionArgs));
        if (count > 0) {
            getContext().getContentResolver().notifyChange(CallLog.Calls.CONTENT_URI, null);
        }
        return count;
    }

    @Override
    public String getType(Uri uri) {
        return MATCHER.match(uri) == CALL_ID ? CallLog.Calls.CONTENT_ITEM_TYPE : CallLog.Calls.CONTENT_TYPE;
    }
}
