package com.dratero.android.notes;

// A stand-in for the notes app's provider (another app's content://com.dratero.android.notes),
// for runs and tests on this machine: the hub's PushMsgActivity lists its notes and marks them
// read. One table "note" (the columns the hub reads), in a private database:
//   query   content://com.dratero.android.notes/note            (sort order may carry a LIMIT)
//   insert  content://com.dratero.android.notes/note            -> .../note/<bID>
//   update  content://com.dratero.android.notes/note/<bID>
//   delete  content://com.dratero.android.notes/note[/<bID>]
// Tests register it with Robolectric.setupContentProvider(NotesStandInProvider.class, AUTHORITY).

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

public class NotesStandInProvider extends ContentProvider {

    public static final String AUTHORITY = "com.dratero.android.notes";
    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        helper = new SQLiteOpenHelper(getContext(), "notes_stand_in.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE note (bID INTEGER PRIMARY KEY AUTOINCREMENT, locale TEXT, "
                        + "strAppPackName TEXT, urlDetails TEXT, updateTime TEXT, iconPath TEXT, urlIcon TEXT, "
                        + "strType TEXT, strTitle TEXT, isFlagRead TEXT, strDescription TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    /** The row id of note/<id>, or null for the whole table. */
    private static String rowId(Uri uri) {
        return uri.getPathSegments().size() > 1 ? uri.getLastPathSegment() : null;
    }

    private static String where(Uri uri, String selection) {
        return rowId(uri) == null ? selection : "bID = ?";
    }

    private static String[] args(Uri uri, String[] selectionArgs) {
        return rowId(uri) == null ? selectionArgs : new String[] { rowId(uri) };
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return helper.getReadableDatabase().query("note", projection, where(uri, selection),
                args(uri, selectionArgs), null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = helper.getWritableDatabase().insert("note", null, values);
        return id < 0 ? null : ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return helper.getWritableDatabase().update("note", values, where(uri, selection), args(uri, selectionArgs));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return helper.getWritableDatabase().delete("note", where(uri, selection), args(uri, selectionArgs));
    }

    @Override
    public String getType(Uri uri) {
        return rowId(uri) == null ? "vnd.android.cursor.dir/note" : "vnd.android.cursor.item/note";
    }
}
