/*
 * Creates and upgrades the SQLite database behind the app_config table, which holds one row per
 * package with its on/off state, status bar colour, alert style and display flags. Schema version
 * 2 is passed to SQLiteOpenHelper, which calls onCreate for a new database and onUpgrade when an
 * existing one has a lower version. onCreate builds the full version-2 table, then seeds fixed
 * rows and one row for each package in the always-on resource array through insertDefaultApp.
 */
package com.dratero.android.notifications.config;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dratero.android.notifications.SettingKeys;
import com.dratero.android.notifications.DimenResIds;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

public class AppConfigDbHelper extends SQLiteOpenHelper {
	/**
	 * Kept so onCreate can read the colour and string-array resources it needs for seeding.
	 */
	private Context context = null;

	public AppConfigDbHelper(Context context, String dbName) {
		super(context, dbName, null, 2);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		

		// package_name is neither unique nor required, so one package can end up with several
		// rows; the manager deletes the extras when it loads.
		db.execSQL("CREATE TABLE app_config ("
					+ "_id INTEGER PRIMARY KEY,"
					+ "package_name TEXT,"
					+ "is_on INTEGER,"
					+ "has_custom_status_bar_color INTEGER,"
					+ "custom_status_bar_color INTEGER,"
					+ "alert_style INTEGER,"
					+ "show_in_locker TEXT,"
					+ "show_in_launcher INTEGER,"
					+ "filter_mode INTEGER DEFAULT 0," //add on version 2
					+ "filter_alert_change INTEGER DEFAULT 0," //add on version 2
					+ "standby_field1 INTEGER DEFAULT 0," //add on version 2
					+ "standby_field2 INTEGER DEFAULT 0," //add on version 2
					+ "standby_field3 INTEGER DEFAULT 0" //add on version 2
					+");");
		
		// Seed rows: messaging and phone start enabled with alert style 2. The com.dratero.android
		// row starts disabled, with a custom colour from resources.
		db.execSQL("INSERT INTO app_config (" +
				"package_name, is_on, has_custom_status_bar_color, custom_status_bar_color,  alert_style, show_in_locker, show_in_launcher)"
				+ " VALUES ( 'com.android.mms', 1, 0, " + android.graphics.Color.BLACK + ", 2, 1, 1);");
		
		db.execSQL("INSERT INTO app_config (" +
				"package_name, is_on, has_custom_status_bar_color, custom_status_bar_color,  alert_style, show_in_locker, show_in_launcher)"
				+ " VALUES ( 'com.android.phone', 1, 0, " + android.graphics.Color.BLACK + ", 2, 1, 1);");
		
		db.execSQL("INSERT INTO app_config (" +
				"package_name, is_on, has_custom_status_bar_color, custom_status_bar_color,  alert_style, show_in_locker, show_in_launcher)"
				+ " VALUES ( 'com.dratero.android', 0, 1, " + context.getResources().getColor(DimenResIds.LAUNCHER_ACTIVITY_COLOR) + " , 0, 0, 1);");
		
		// Always-on packages get their rows through insertDefaultApp, so a package that also
		// appears in the fixed rows above gets a second row.
		ArrayList enforcedPackages = new ArrayList(Arrays.asList(context.getResources().getStringArray(SettingKeys.ALWAYS_ON_PACKAGES)));
		Iterator enforcedPackage = enforcedPackages.iterator();
		while (enforcedPackage.hasNext()) {
			insertDefaultApp(db, (String)enforcedPackage.next());
		}
		enforcedPackages.clear();

	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int  newVersion)
	{
		// Adds the five columns that the version-2 CREATE statement already has; DEFAULT 0 gives
		// every existing row 0 in each new column.
		db.execSQL("ALTER TABLE app_config ADD COLUMN filter_mode INTEGER DEFAULT 0");
		db.execSQL("ALTER TABLE app_config ADD COLUMN filter_alert_change INTEGER DEFAULT 0");
		db.execSQL("ALTER TABLE app_config ADD COLUMN standby_field1 INTEGER DEFAULT 0");
		db.execSQL("ALTER TABLE app_config ADD COLUMN standby_field2 INTEGER DEFAULT 0");
		db.execSQL("ALTER TABLE app_config ADD COLUMN standby_field3 INTEGER DEFAULT 0");
	}
	
	public void insertDefaultApp(SQLiteDatabase db, String packageName) {
		// The package name is bound as an argument rather than concatenated; the row is enabled,
		// black (Color.BLACK, -16777216), alert style 1, hidden from the locker and shown in the
		// launcher.
		db.execSQL("INSERT INTO app_config (" +
				"package_name, is_on, has_custom_status_bar_color, custom_status_bar_color,  alert_style, show_in_locker, show_in_launcher)"
				+ " VALUES ( ?, 1, 0, " + android.graphics.Color.BLACK + ", 1, 0, 1);", new Object[] { packageName });
	}
}
