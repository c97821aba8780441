/*
 * Stores pushed notes in a SQLite table named note, and reads, updates and deletes them.
 * SQLiteOpenHelper creates and upgrades the local notes.db. Reading, marking read and deleting go
 * through a content provider URI instead, so that provider must expose the same column names. Only
 * trimNotes reads the local database directly, through query. Rows come back newest first by bID
 * and are copied column by column into NoteItem objects.
 */
package hk.com.dratero.android.hub;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * SQLite database
 * 
 */
public class NoteDatabase extends SQLiteOpenHelper {

	private ContentResolver resolver;
	/**
	 * Version 2 adds the strType column. createTable includes it whenever the version is above 1,
	 * and onUpgrade adds it to tables made at version 1.
	 */
	private static int DB_VERSION = 2;
	/**
	 * Set by onUpgrade to the version the existing file had; it stays 0 when no upgrade ran.
	 */
	int oldVersion;

	public NoteDatabase(Context context) {
		super(context, "notes.db", null, DB_VERSION);
		resolver = context.getContentResolver();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		createTable(db);
	}

	private void createTable(SQLiteDatabase db) {
		StringBuilder sb = new StringBuilder();
		sb.append("CREATE TABLE note (");
		sb.append("bID INTEGER primary key autoincrement, ");
		sb.append("locale text, ");
		sb.append("strAppPackName text,");
		sb.append("urlDetails text,");
		sb.append("updateTime text,");
		sb.append("iconPath text,");
		sb.append("urlIcon text,");
		if (DB_VERSION > 1) {
			sb.append("strType text,");
		}
		sb.append("strTitle text,");
		sb.append("isFlagRead text, ");
		sb.append("strDescription text)");
		db.execSQL(sb.toString());
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		this.oldVersion = oldVersion;
		// A file made at version 1 lacks strType, so the column is added; upgrading from version 2
		// or later changes nothing.
		if(this.oldVersion<2){
			db.execSQL("ALTER TABLE note ADD COLUMN strType TEXT;");
		}
	}

	/**
	 * isInner chooses between all rows and the newest 20. Both are ordered by bID descending, so
	 * the caller sees the newest first.
	 */
	private Cursor query(String table, boolean isInner) {
		SQLiteDatabase db = getWritableDatabase();
		Cursor cursor = db.query(table, null, null, null, null, null,
				isInner ? "bID desc" : "bID desc LIMIT 20");
		// The database is closed here only when no cursor came back; with a cursor it stays open
		// until the caller closes it.
		if (cursor == null && db != null && db.isOpen()) {
			db.close();
		}
		return cursor;
	}

	public List queryNotes(int flag) {
		List list = new ArrayList();
		Uri uri = Uri.parse("content://com.dratero.android.notes/note");
		Cursor cursor = resolver
				.query(uri, null, null, null, "bID desc LIMIT 20");
		if (cursor != null && !cursor.equals("")) {
			while (cursor.moveToNext()) {
				NoteItem item = new NoteItem();
				String type = cursor.getString(cursor.getColumnIndex("strType"));
				// Flag 1 keeps every row and flag 0 keeps only rows whose strType is POPUP. Any
				// other flag adds nothing, so the list comes back empty.
				if (flag == 1) {
					fillNote(list, cursor, item,type);
					continue;
				}
				if (flag == 0) {
					if (!"POPUP".equals(type))
						continue;
					fillNote(list, cursor, item,type);
				}
			}
		}
		// The cursor is closed after the loop even when no rows matched.
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		return list;
	}

	private void fillNote(List list, Cursor cursor, NoteItem item,String type) {
		item.setType(type);
		item.setId(String.valueOf(cursor.getInt(cursor.getColumnIndex("bID"))));
		item.setLocale(cursor.getString(cursor.getColumnIndex("locale")));
		item.setPackName(cursor.getString(cursor
				.getColumnIndex("strAppPackName")));
		item.setTitle(cursor.getString(cursor.getColumnIndex("strTitle")));
		item.setDescription(cursor.getString(cursor
				.getColumnIndex("strDescription")));
		item.setDetailsUrl(cursor.getString(cursor.getColumnIndex("urlDetails")));
		item.setUpdateTime(cursor.getString(cursor.getColumnIndex("updateTime")));
		item.setIconUrl(cursor.getString(cursor.getColumnIndex("urlIcon")));
		item.setReadFlag(cursor.getString(cursor.getColumnIndex("isFlagRead")));
		item.setIconPath(cursor.getString(cursor.getColumnIndex("iconPath")));
		list.add(item);
	}

	/**
	 * Collects notes whose isFlagRead is exactly "0"; rows flagged "1" or null are skipped. It
	 * requests the same newest-20 order as queryNotes, so only those rows are checked.
	 */
	public List getUnreadNotes() {
		Uri uri = Uri.parse("content://com.dratero.android.notes/note");
		List list = new ArrayList();
		Cursor cursor = resolver
				.query(uri, null, null, null, "bID desc LIMIT 20");
		if (cursor != null && !cursor.equals("")) {
			while (cursor.moveToNext()) {
				NoteItem item = new NoteItem();
				String cFlag = cursor.getString(cursor.getColumnIndex("isFlagRead"));
				if ("0".equals(cFlag)) {
					item.setId(String.valueOf(cursor
							.getInt(cursor.getColumnIndex("bID"))));
					item.setLocale(cursor.getString(cursor
							.getColumnIndex("locale")));
					item.setPackName(cursor.getString(cursor
							.getColumnIndex("strAppPackName")));
					item.setTitle(cursor.getString(cursor
							.getColumnIndex("strTitle")));
					item.setDescription(cursor.getString(cursor
							.getColumnIndex("strDescription")));
					item.setDetailsUrl(cursor.getString(cursor
							.getColumnIndex("urlDetails")));
					item.setUpdateTime(cursor.getString(cursor
							.getColumnIndex("updateTime")));
					item.setIconUrl(cursor.getString(cursor
							.getColumnIndex("urlIcon")));
					item.setReadFlag(cursor.getString(cursor
							.getColumnIndex("isFlagRead")));
					item.setIconPath(cursor.getString(cursor
							.getColumnIndex("iconPath")));
					list.add(item);
				}
			}
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return list;
	}

	public Boolean markRead(String id) {
		Uri uri = Uri.parse("content://com.dratero.android.notes/note/" + id);
		SQLiteDatabase db = getWritableDatabase();
		String[] vals = new String[] { id };
		ContentValues content = new ContentValues();
		// The flag is stored as the string "1", the same text NoteAdapter compares to gray out
		// read rows.
		content.put("isFlagRead", 1 + "");
		// Returns true only when exactly one row changed. On any other count it closes the local
		// database opened above and returns false.
		if (resolver.update(uri, content, "bID = ?", vals) == 1) {
			return true;
		} else {
			if (db != null && db.isOpen()) {
				db.close();
			}
		}
		return false;
	}

	/**
	 * Keeps only the newest count rows. Rows are read newest first, and each row after position
	 * count is deleted by id through the provider; 25 rows with count 20 deletes the five oldest.
	 * It returns false only when query gave no cursor.
	 */
	public Boolean trimNotes(int count) {
		int realCount = 0;
		String id;
		Cursor cursor = query("note", true);
		if (cursor == null) {
			return false;
		} else {
			realCount = cursor.getCount();
			List delList = new ArrayList();
			int j = 0;
			// With count rows or fewer, nothing is collected and the method still returns true.
			if (realCount > count) {
				while (cursor.moveToNext()) {
					j++;
					id = String.valueOf(cursor.getInt(cursor
							.getColumnIndex("bID")));
					// j counts rows from 1, so rows 1 through count are kept.
					if (j > count) {
						delList.add(id);
					}
				}
			}
			if (delList.size() > 0) {
				Iterator it = delList.iterator();
				while (it.hasNext()) {
					id = (String) it.next();
					Uri uri = Uri.parse("content://com.dratero.android.notes/note/"
									+ id);
					String[] temp = new String[] { id };
					resolver.delete(uri, "bID = ?", temp);
				}
			}
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
			// Shuts the helper's database that query opened through getWritableDatabase.
			close();
		}

		return true;
	}
}
