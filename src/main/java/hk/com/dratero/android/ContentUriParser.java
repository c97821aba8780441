/*
 * Turns a content uri into a table name plus a where clause and arguments for a database call. One
 * path segment is read as a table with the caller's selection. Two segments are a table and row
 * id, with _id=? built and any selection refused. Other shapes throw.
 */
package hk.com.dratero.android;

import android.content.ContentUris;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Splits a provider uri into its table and where clause. content://authority/table keeps the
 * caller's selection; content://authority/table/id selects that row and takes no selection.
 */
class ContentUriParser {

    final String table;
    final String where;
    final String[] args;

    ContentUriParser(Uri uri, String selection, String[] selectionArgs) {
        if (uri.getPathSegments().size() == 1) {
            table = uri.getPathSegments().get(0);
            where = selection;
            args = selectionArgs;
        } else if (uri.getPathSegments().size() != 2) {
            throw new IllegalArgumentException("Invalid URI: " + uri);
        } else if (!TextUtils.isEmpty(selection)) {
            throw new UnsupportedOperationException("WHERE clause not supported: " + uri);
        } else {
            table = uri.getPathSegments().get(0);
            where = "_id=?";
            // For example, .../favorites/12 gives _id=? with args {"12"}.
            args = new String[] {Long.toString(ContentUris.parseId(uri))};
        }
    }

    /**
     * Accepts only a bare table uri, with no where clause.
     */
    ContentUriParser(Uri uri) {
        if (uri.getPathSegments().size() != 1) {
            throw new IllegalArgumentException("Invalid URI: " + uri);
        }
        table = uri.getPathSegments().get(0);
        where = null;
        args = null;
    }
}
