/*
 * Serves an SQLite database as a content provider. ContentUriParser turns each URI, with any
 * selection, into a table name, a where clause and arguments, and every operation runs against the
 * single static helper created in onCreate. Writes notify observers of the URI unless its notify
 * query parameter is set to something other than true. The static helpers build OR clauses, create
 * a table with a fixed set of columns and check whether a table exists, working on a database the
 * caller passes in.
 */
package hk.com.dratero.android;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDiskIOException;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

public class LauncherProvider extends ContentProvider {
    /**
     * Shared by all callers; getWritableDb returns null until onCreate has run.
     */
    private static SQLiteOpenHelper dbHelper = null;

    static final Uri resetUri = Uri.parse("content://hk.com.dratero.android.settings/appWidgetReset");

    @Override
    public boolean onCreate() {
        dbHelper = new LauncherDbHelper(getContext());
        return true;
    }

    /**
     * Returns a dir type when the parser yields no where clause, and an item type otherwise.
     */
    @Override
    public String getType(Uri uri) {
        ContentUriParser parser = new ContentUriParser(uri, null, null);
        if (TextUtils.isEmpty(parser.where)) {
            return "vnd.android.cursor.dir/" + parser.table;
        }
        return "vnd.android.cursor.item/" + parser.table;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        ContentUriParser parser = new ContentUriParser(uri, selection, selectionArgs);
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables(parser.table);

        // The cursor watches the request URI, so a later notifyChange on that URI signals that its
        // data has changed.
        Cursor result = builder.query(dbHelper.getWritableDatabase(), projection, parser.where, parser.args, null, null, sortOrder);
        result.setNotificationUri(getContext().getContentResolver(), uri);
        return result;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        ContentUriParser parser = new ContentUriParser(uri);
        Uri result = null;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // SQLiteDatabase.insert returns -1 on failure, so a failed insert returns null and sends
        // no notification; the notification uses the URI with the new id appended.
        long insertedId = db.insert(parser.table, null, values);
        if (insertedId > 0) {
            result = ContentUris.withAppendedId(uri, insertedId);
            notifyChangeUnlessSuppressed(result);
        }
        return result;
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        ContentUriParser parser = new ContentUriParser(uri);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            for (ContentValues value: values) {
                // One failed insert returns 0 at once; the finally block then ends the transaction
                // without marking it successful, which rolls back the rows already inserted, and
                // no notification is sent.
                if (db.insert(parser.table, null, value) < 0) return 0;
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }

        notifyChangeUnlessSuppressed(uri);
        return values.length;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        ContentUriParser parser = new ContentUriParser(uri, selection, selectionArgs);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int changed;

        try {
            // A disk I/O error is reported as 0 rows deleted, and observers are notified only when
            // rows were actually removed.
            changed = db.delete(parser.table, parser.where, parser.args);
            if (changed > 0) notifyChangeUnlessSuppressed(uri);
        } catch (SQLiteDiskIOException e) {
            changed = 0;
        }
        return changed;
    }


    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        ContentUriParser parser = new ContentUriParser(uri, selection, selectionArgs);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int count = 0;

        try {
            // As with delete, a disk I/O error leaves the count at 0, and a notification is sent
            // only when at least one row changed.
            count = db.update(parser.table, values, parser.where, parser.args);
            if (count > 0) notifyChangeUnlessSuppressed(uri);
        } catch (SQLiteDiskIOException e) {}
        return count;
    }

    public static SQLiteDatabase getWritableDb() {
        return dbHelper != null ? dbHelper.getWritableDatabase() : null;
    }

    // Observers are notified unless the uri's "notify" parameter is set to something other than "true".
    private void notifyChangeUnlessSuppressed(Uri uri) {
        String notify = uri.getQueryParameter("notify");
        if (notify == null || "true".equals(notify)) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
    }

    /**
     * Builds the clause from the last value to the first; for example, key "screen" with {1, 2, 3}
     * gives "screen=3 OR screen=2 OR screen=1". An empty array gives an empty string.
     */
    static String buildOrClause(String key, int[] values) {
        StringBuilder clause = new StringBuilder();
        for (int i = values.length - 1; i >= 0; i--) {
            clause.append(key).append("=").append(values[i]);
            if (i > 0) {
                clause.append(" OR ");
            }
        }
        return clause.toString();
    }

    /**
     * Returns false for a null database or table name, or when execution throws; because of IF NOT
     * EXISTS it also returns true when the table is already there.
     */
    public static boolean createTable(SQLiteDatabase db, String tableName){
        boolean result = false;
        if(db == null || tableName == null)
        {
             return result;
        }
        try {
            db.beginTransaction();
            db.execSQL("CREATE TABLE IF NOT EXISTS " + tableName +
                    "(" + "_id INTEGER PRIMARY KEY," + "intent TEXT,"
                    + "origin_path TEXT," + "icbk_name INTEGER,"
                    + "icon_rule INTEGER," + "cut_fillet INTEGER,"
                    + "has_cover INTEGER," + "has_shadow INTEGER);");
            db.setTransactionSuccessful();
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            db.endTransaction();
        }
        return result;
    }

    public static boolean tableExists(SQLiteDatabase db, String tableName) {
        if(tableName == null){
            return false;
        }
        Cursor cursor = null;
        int count = 0;
        // Counts sqlite_master entries of type table with the given name, so a view or index with
        // that name does not count.
        cursor = db.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = ? AND name = ?",
                     new String[]{"table", tableName});
     
        if (!cursor.moveToFirst()) {
            return false;
        }
        count = cursor.getInt(0);
        cursor.close();
        return count > 0;
    }
}
