// A stand-in for the platform's calendar provider (authority com.android.calendar), which is part
// of the phone and not of this app: events kept in a SQLite table, written through
// content://com.android.calendar/events and read back, one row per event, through
// content://com.android.calendar/instances/when/<begin>/<end>.
package com.android.providers.calendar;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import java.util.List;

public class CalendarStandInProvider extends ContentProvider {
    private static final String AUTHORITY = "com.android.calendar";
    private static final Uri EVENTS = Uri.parse("content://" + AUTHORITY + "/events");
    private static final int URI_EVENTS = 1;
    private static final int URI_INSTANCES = 2;
    private static final UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
    static {
        matcher.addURI(AUTHORITY, "events", URI_EVENTS);
        // Only these two paths are matched; the platform provider's other paths, such as
        // calendars, reminders or instances/whenbyday, throw IllegalArgumentException here.
        matcher.addURI(AUTHORITY, "instances/when/#/#", URI_INSTANCES);
    }

    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        // A null name keeps the database in memory, so events last only as long as this provider
        // object, unlike the platform's stored calendar.
        helper = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT,"
                        + " dtstart INTEGER, dtend INTEGER, eventLocation TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteDatabase db = helper.getReadableDatabase();
        switch (matcher.match(uri)) {
        case URI_EVENTS:
            return db.query("events", projection, selection, selectionArgs, null, null, sortOrder);
        case URI_INSTANCES: {
            List<String> segments = uri.getPathSegments();
            String begin = segments.get(2);
            String end = segments.get(3);
            // every event overlapping [begin, end), with the columns an instance row has
            return db.rawQuery("SELECT _id AS event_id, dtstart AS begin, dtend AS \"end\", title, eventLocation"
                    + " FROM events WHERE dtstart < ? AND dtend > ? ORDER BY dtstart ASC", new String[] { end, begin });
        }
        default:
            throw new IllegalArgumentException("Unknown uri " + uri);
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (matcher.match(uri) != URI_EVENTS) {
            throw new IllegalArgumentException("Unknown uri " + uri);
        }
        long id = helper.getWritableDatabase().insert("events", null, values);
        Context context = getContext();
        context.getContentResolver().notifyChange(EVENTS, null);
        return ContentUris.withAppendedId(EVENTS, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        if (matcher.match(uri) != URI_EVENTS) {
            throw new IllegalArgumentException("Unknown uri " + uri);
        }
        int n = helper.getWritableDatabase().delete("events", selection, selectionArgs);
        getContext().getContentResolver().notifyChange(EVENTS, null);
        return n;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        if (matcher.match(uri) != URI_EVENTS) {
            throw new IllegalArgumentException("Unknown uri " + uri);
        }
        int n = helper.getWritableDatabase().update("events", values, selection, selectionArgs);
        getContext().getContentResolver().notifyChange(EVENTS, null);
        return n;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
