/*
 * Opens the usage-data database. onCreate builds both tables on first open, and onUpgrade drops
 * and rebuilds them. Any change of version therefore discards every stored row.
 */
package hk.com.dratero.android;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The usage-data database (userdata.db): the rows to submit (userdata, ordered by datetime) and
 * the device's details (userinfo).
 */
class UserDataDbHelper extends SQLiteOpenHelper {

    UserDataDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // submitted defaults to 0, so inserts need not set it.
        db.execSQL("CREATE TABLE userdata (_id INTEGER PRIMARY KEY AUTOINCREMENT, type TEXT, "
                + "data TEXT, datetime INTEGER, submitted INTEGER NOT NULL DEFAULT 0);");
        db.execSQL("CREATE TABLE userinfo (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, value TEXT);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // IF EXISTS lets the upgrade run even when a table was never made.
        db.execSQL("DROP TABLE IF EXISTS userdata");
        db.execSQL("DROP TABLE IF EXISTS userinfo");
        onCreate(db);
    }
}
