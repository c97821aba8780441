/*
 * Gives read-only lookups into a bundled SQLite file, "us.db", that is copied from the app's
 * assets into the database directory. Callers run copyDatabaseIfNeeded before querying. It checks
 * the stored version and, when the file is missing or older than 3, recopies it.
 * getCategoryForPackage and getCategoryTitle both go through queryTable, so a missing row and a
 * failed query give the same result (-1 or null). The helper is a process-wide singleton, and
 * databaseDir is a static path set by the first construction with a non-null context.
 */
package mobi.ralvoto.launchercommon.appclassifier;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class AppClassifierDatabase extends SQLiteOpenHelper {
	
	/**
	 * Created lazily by getInstance, so only the first caller's context is ever kept.
	 */
	private static AppClassifierDatabase instance;
	/**
	 * Holds a trailing "/" because "us.db" is appended directly. The constructor fills it only
	 * while it is null, so a value set before first use decides where the file is checked and
	 * copied.
	 */
	public static String databaseDir = null;
	private Context context;
	
	public static AppClassifierDatabase getInstance(Context context) {
		if (instance == null)
			instance = new AppClassifierDatabase(context);
		return instance;
	}
	
	private AppClassifierDatabase(Context context) {
		// Version 3 here matches the threshold checked in isDatabaseReady.
		super(context, "us.db", null, 3);
		if (databaseDir == null) {
			if (context != null) {
				databaseDir = context.getDatabasePath("us.db").getParent() + "/";
				Log.d("AppClassifierDatabase", "DB Dir: " + databaseDir);
			}
		}
		this.context = context;
	}
	
	public void copyDatabaseIfNeeded() throws IOException {
		if (!isDatabaseReady()) {
			// Opening through the helper makes it create the directory and a database file at the
			// target path, so the copy below has somewhere to write. Closing releases that handle
			// before the file is overwritten.
			this.getReadableDatabase();
			this.close();
			Log.i("AppClassifierDatabase", "Start copying database ...");
			try {
				copyDatabaseFromAssets();
				Log.i("AppClassifierDatabase", "Database copied successfully.");
			}
			catch (IOException e) {
				throw e;
			}
		}
	}
	
	public boolean isDatabaseReady() {
		File dbFile = new File(databaseDir + "us.db");
		// Reads the stored version directly, so the helper does not upgrade it before the check.
		if (!dbFile.exists())
			return false;
		SQLiteDatabase db = null;
		try {
			db = SQLiteDatabase.openDatabase(dbFile.getPath(), null, SQLiteDatabase.OPEN_READONLY);
			// A file stamped version 2 returns false and is recopied. A file SQLite cannot open
			// throws and also counts as not ready.
			return db.getVersion() >= 3;
		}
		catch (SQLiteException e) {
			return false;
		}
		finally {
			if (db != null)
				db.close();
		}
	}
	
	private void copyDatabaseFromAssets() throws IOException {
		// Streams the asset in 8 KB chunks over any existing file. The nested finally blocks close
		// the output, then the input, even when a read or write throws.
		InputStream dbInputStream = context.getAssets().open("us.db");
		try {
			String destFile = databaseDir + "us.db";
			OutputStream dbOutputStream = new FileOutputStream(destFile);
			try {
				byte[] buffer = new byte[8192];
				int length;
				while ((length = dbInputStream.read(buffer)) > 0) {
					dbOutputStream.write(buffer, 0, length);
				}
				dbOutputStream.flush();
			}
			finally {
				dbOutputStream.close();
			}
		}
		finally {
			dbInputStream.close();
		}
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		Log.i("AppClassifierDatabase", "onCreate");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.d("AppClassifierDatabase", String.format("oldVersion: %d; newVersion: %d", oldVersion, newVersion));
	}
	
	/**
	 * Matches the package name exactly and reads the first row if there are several. Returns -1
	 * when no row matches or the query failed.
	 */
	public int getCategoryForPackage(String packageName) {
		String[] desiredColumns;
		String whereClause;
		String[] whereArgs;
		Cursor cursor;
		int category;
		
		desiredColumns = new String[] { "category" };
		whereClause = String.format("%s=?", "package");
		whereArgs = new String[] { packageName };
		cursor = queryTable("apps", desiredColumns, whereClause, whereArgs, null);
		
		if (cursor != null) {
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				category = cursor.getInt(0);
			}
			else {
				category = -1;
			}
			cursor.close();
		}
		else {
			category = -1;
		}
		
		return category;
	}
	
	/**
	 * Both arguments are bound as strings. Returns the first title matching both locale and id,
	 * else null.
	 */
	public String getCategoryTitle(String cat, String language) {
		String[] desiredColumns;
		String whereClause;
		String[] whereArgs;
		Cursor cursor;
		String title;
		
		desiredColumns = new String[] { "title" };
		whereClause = String.format("%s=? and %s=?", "locale", "id");
		whereArgs = new String[] { language, cat };
		cursor = queryTable("category", desiredColumns, whereClause, whereArgs, null);
		
		if (cursor != null) {
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				title = cursor.getString(0);
			}
			else {
				title = null;
			}
			cursor.close();
		}
		else {
			title = null;
		}
		
		return title;
	}
	
	/**
	 * Any exception, including failure to open the database, yields a null cursor, which callers
	 * treat as not found. A non-null cursor must be closed by the caller.
	 */
	private Cursor queryTable(String tableName, String[] desiredColumns, String whereClause, String[] whereArgs, String orderBy) {
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = this.getReadableDatabase();
			cursor = db.query(tableName, 
					desiredColumns, 
					whereClause, 
					whereArgs, 
					null, null, orderBy);
		}
		catch (Exception ignored) {}
		
		return cursor;
	}
}
