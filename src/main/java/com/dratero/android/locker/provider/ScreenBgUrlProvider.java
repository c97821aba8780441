/*
 * Serves one read-only row describing where the lock screen wallpaper file lives in this app's
 * private files directory. The static UriMatcher recognises only the screen_bg_url path under the
 * provider's authority, and query() builds the row fresh on each call from the current files
 * directory. The write and type methods do nothing: delete and update report 0 rows and insert and
 * getType return null.
 */
package com.dratero.android.locker.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

public class ScreenBgUrlProvider extends ContentProvider {
    // A content URI is a URI that identifies data in a provider.
    public static final Uri CONTENT_URI = Uri.parse("content://com.dratero.android.plugin.screenlocker");

    // UriMatcher used by query() to recognise the screen background URL path
    private static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    /**
     * Match code returned for the screen_bg_url path; any other URI, including CONTENT_URI itself
     * with no path, gets NO_MATCH.
     */
    private static final int SHOW_BG_URLS = 0;

    static {
        URI_MATCHER.addURI("com.dratero.android.plugin.screenlocker", "screen_bg_url", SHOW_BG_URLS);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public boolean onCreate() {
        return false;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        switch (URI_MATCHER.match(uri)) {
        case SHOW_BG_URLS: {
            final String[] COLUMNS = { "url", "dir", "name" };
            MatrixCursor matrixCursor = new MatrixCursor(COLUMNS);
            Object[] ROW = new Object[3];
            // The row is built from the path alone; the file itself is not opened or checked. If
            // getFilesDir() were /x/files, the row would be ("/x/files/lockscreen-wallpaper.png",
            // "/x/files", "lockscreen-wallpaper.png").
            String dir = getContext().getFilesDir().getPath();
            ROW[0] = dir + "/lockscreen-wallpaper.png";
            ROW[1] = dir;
            ROW[2] = "lockscreen-wallpaper.png";
            matrixCursor.addRow(ROW);
            return matrixCursor;
        }
        default:
            // Every URI other than the screen_bg_url path ends here.
            throw new IllegalArgumentException("Unknown URL");
        }
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
