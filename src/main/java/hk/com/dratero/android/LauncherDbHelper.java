/*
 * Creates and upgrades the launcher's SQLite database, which holds the applock, favorites,
 * userclicks, messages and customicon tables. When the database is first created, it also resets
 * the app widget host and tries to import rows from the old_favorites table of the settings
 * provider. If at least one row is imported, the source rows are deleted and rows of item types
 * 1000, 1001 and 1002 become app widgets with newly allocated ids. The context and widget host
 * captured at construction are shared by all these steps.
 */
package hk.com.dratero.android;

import android.app.SearchManager;
import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import hk.com.dratero.android.util.HiddenApiReflector;
import hk.com.dratero.android.util.LogUtils;

import java.util.List;

public class LauncherDbHelper extends SQLiteOpenHelper {
    private final Context context;

    /**
     * Host with id 1024. It deletes its widget bindings when a fresh database is made and
     * allocates ids for converted widget rows.
     */
    private final AppWidgetHost appWidgetHost;

    /**
     * Database file cleanui.db at schema version 1. SQLiteOpenHelper opens it lazily, so onCreate
     * and onUpgrade run on first access, not here.
     */
    LauncherDbHelper(Context context) {
        super(context, "cleanui.db", null, 1);
        this.context = context;
        appWidgetHost = new AppWidgetHost(context, 1024);
    }

    /**
     * Notifies observers of LauncherProvider.resetUri of a reset, excluding no observer.
     */
    private void notifyUriChanged() {
        context.getContentResolver().notifyChange(LauncherProvider.resetUri, null);
    }

    /**
     * Runs only for a new database file. No table declares a foreign key, so the order of creation
     * does not matter.
     */
    @Override
    public void onCreate(SQLiteDatabase sqlitedatabase) {
        LogUtils.logDebug("Launcher.LauncherProvider", "creating new launcher database");
        sqlitedatabase.execSQL("CREATE TABLE applock("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "pkgName TEXT,"
                + "className TEXT"
                + ");");
        // appWidgetId defaults to -1, the same value copyOldRows writes before allocateWidgetIds
        // assigns real ids. customIconPath defaults to '' and taskbarOrder to -1.
        sqlitedatabase.execSQL("CREATE TABLE favorites ("
                + "_id INTEGER PRIMARY KEY,"
                + "title TEXT,"
                + "customTitle TEXT,"
                + "intent TEXT,"
                + "container INTEGER,"
                + "screen INTEGER,"
                + "cellX INTEGER,"
                + "cellY INTEGER,"
                + "spanX INTEGER,"
                + "spanY INTEGER,"
                + "itemType INTEGER,"
                + "appWidgetId INTEGER NOT NULL DEFAULT -1,"
                + "isShortcut INTEGER,"
                + "iconType INTEGER,"
                + "iconPackage TEXT,"
                + "iconResource TEXT,"
                + "icon BLOB,"
                + "uri TEXT,"
                + "displayMode INTEGER,"
                + "installTime INTEGER,"
                + "customIconPath TEXT NOT NULL DEFAULT '',"
                + "taskbarOrder INTEGER NOT NULL DEFAULT -1"
                + ");");
        sqlitedatabase.execSQL("CREATE TABLE userclicks ("
                + "_id INTEGER PRIMARY KEY,"
                + "intent TEXT not null,"
                + "package TEXT,"
                + "clickTime INTEGER not null"
                + ");");
        // Unlike the execSQL calls above, these helpers catch their own exceptions. A failure
        // leaves that table missing but lets creation continue.
        createMessagesTable(sqlitedatabase);
        createCustomIconTable(sqlitedatabase);
        // Deleting the host drops any widget ids it still held, since the new favorites table has
        // no rows pointing at them. Observers are told afterwards.
        if (appWidgetHost != null) {
            appWidgetHost.deleteHost();
            notifyUriChanged();
        }
        // The import result does not change what onCreate does next.
        if (!convertOldFavorites(sqlitedatabase))
            ;
    }

    /**
     * Returns true only when at least one row was copied into favorites. A failed query, a null or
     * empty cursor, a missing column or a failed insert yields false and leaves both stores
     * unchanged.
     */
    private boolean convertOldFavorites(SQLiteDatabase sqlitedatabase) {
        LogUtils.logDebug("Launcher.LauncherProvider",
                "converting database from an older format, but not onUpgrade");
        boolean converted = false;
        Uri uri = Uri.parse("content://settings/old_favorites?notify=true");
        ContentResolver contentresolver = context.getContentResolver();
        Cursor cursor = null;
        // Any exception is swallowed and leaves cursor null, which skips the import.
        try {
            cursor = contentresolver.query(uri, null, null, null, null);
        } catch (Exception exception) {
        }
        // An empty cursor is closed without being read.
        if (cursor != null && cursor.getCount() > 0) {
            try {
                // getColumnIndexOrThrow throws IllegalArgumentException when an expected column is
                // missing. This happens before any insert, and it is caught below as no
                // conversion.
                int copied = copyOldRows(sqlitedatabase, cursor);
                if (copied > 0)
                    converted = true;
                else
                    converted = false;
            } catch (IllegalArgumentException exception) {
                converted = false;
            } finally {
                cursor.close();
            }

            // Source rows are deleted only after the copy committed, so a failed import keeps them
            // intact.
            if (converted)
                contentresolver.delete(uri, null, null);
        } else if (cursor != null) {
            cursor.close();
        }
        // Widget ids are allocated only after a conversion, because copyOldRows sets every
        // appWidgetId to -1.
        if (converted) {
            LogUtils.logDebug("Launcher.LauncherProvider",
                    "converted and now triggering widget upgrade");
            allocateWidgetIds(sqlitedatabase);
        }
        return converted;
    }

    /**
     * Reads every row into memory, then inserts all of them in one transaction and returns how
     * many were inserted. Columns not copied, such as spanX, spanY, isShortcut and customIconPath,
     * get their table defaults or NULL.
     */
    private int copyOldRows(SQLiteDatabase sqlitedatabase, Cursor cursor) {
        int idIndex = cursor.getColumnIndexOrThrow("_id");
        int intentIndex = cursor.getColumnIndexOrThrow("intent");
        int titleIndex = cursor.getColumnIndexOrThrow("title");
        int customTitleIndex = cursor.getColumnIndexOrThrow("customTitle");
        int iconTypeIndex = cursor.getColumnIndexOrThrow("iconType");
        int iconIndex = cursor.getColumnIndexOrThrow("icon");
        int iconPackageIndex = cursor.getColumnIndexOrThrow("iconPackage");
        int iconResourceIndex = cursor.getColumnIndexOrThrow("iconResource");
        int containerIndex = cursor.getColumnIndexOrThrow("container");
        int itemTypeIndex = cursor.getColumnIndexOrThrow("itemType");
        int screenIndex = cursor.getColumnIndexOrThrow("screen");
        int cellXIndex = cursor.getColumnIndexOrThrow("cellX");
        int cellYIndex = cursor.getColumnIndexOrThrow("cellY");
        int uriIndex = cursor.getColumnIndexOrThrow("uri");
        int displayModeIndex = cursor.getColumnIndexOrThrow("displayMode");
        int installTimeIndex = cursor.getColumnIndexOrThrow("installTime");
        int taskbarOrderIndex = cursor.getColumnIndexOrThrow("taskbarOrder");
        // Sized from getCount. The loop relies on the fresh cursor starting before its first row.
        ContentValues rows[] = new ContentValues[cursor.getCount()];
        int rowCount = 0;
        while (cursor.moveToNext()) {
            ContentValues contentvalues = new ContentValues(cursor.getColumnCount());
            contentvalues.put("_id", Long.valueOf(cursor.getLong(idIndex)));
            contentvalues.put("intent", cursor.getString(intentIndex));
            contentvalues.put("title", cursor.getString(titleIndex));
            contentvalues.put("customTitle", cursor.getString(customTitleIndex));
            contentvalues.put("iconType", Integer.valueOf(cursor.getInt(iconTypeIndex)));
            contentvalues.put("icon", cursor.getBlob(iconIndex));
            contentvalues.put("iconPackage", cursor.getString(iconPackageIndex));
            contentvalues.put("iconResource", cursor.getString(iconResourceIndex));
            contentvalues.put("container", Integer.valueOf(cursor.getInt(containerIndex)));
            contentvalues.put("itemType", Integer.valueOf(cursor.getInt(itemTypeIndex)));
            // The old widget id is not carried over. Rows of types 1000, 1001 and 1002 get real
            // ids later in allocateWidgetIds.
            contentvalues.put("appWidgetId", Integer.valueOf(-1));
            contentvalues.put("screen", Integer.valueOf(cursor.getInt(screenIndex)));
            contentvalues.put("cellX", Integer.valueOf(cursor.getInt(cellXIndex)));
            contentvalues.put("cellY", Integer.valueOf(cursor.getInt(cellYIndex)));
            contentvalues.put("uri", cursor.getString(uriIndex));
            contentvalues.put("displayMode", Integer.valueOf(cursor.getInt(displayModeIndex)));
            contentvalues.put("installTime", Long.valueOf(cursor.getLong(installTimeIndex)));
            contentvalues.put("taskbarOrder", Integer.valueOf(cursor.getInt(taskbarOrderIndex)));
            rows[rowCount] = contentvalues;
            rowCount++;
        }
        int inserted = 0;
        sqlitedatabase.beginTransaction();
        try {
            ContentValues rowsToInsert[] = rows;
            int total = rowsToInsert.length;
            for (int i = 0; i < total; i++) {
                ContentValues row = rowsToInsert[i];
                // insert returns -1 on failure. Returning here skips setTransactionSuccessful, so
                // endTransaction in the finally rolls back every row inserted so far, and the
                // result is 0.
                if (sqlitedatabase.insert("favorites", null, row) < 0L)
                    return 0;
                inserted++;
            }

            sqlitedatabase.setTransactionSuccessful();

        } finally {
            sqlitedatabase.endTransaction();
        }
        return inserted;
    }

    /**
     * Only a stored version other than 1 causes a rebuild. All five tables are dropped, losing
     * their data, and onCreate recreates them, which also resets the widget host and retries the
     * import.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqlitedatabase, int oldVersion, int newVersion) {
        LogUtils.logDebug("Launcher.LauncherProvider", "onUpgrade triggered");
        if (oldVersion != 1) {
            LogUtils.logWarning("Launcher.LauncherProvider", "Destroying all old data.");
            sqlitedatabase.execSQL("DROP TABLE IF EXISTS favorites");
            sqlitedatabase.execSQL("DROP TABLE IF EXISTS applock");
            sqlitedatabase.execSQL("DROP TABLE IF EXISTS userclicks");
            sqlitedatabase.execSQL("DROP TABLE IF EXISTS messages");
            sqlitedatabase.execSQL("DROP TABLE IF EXISTS customicon");
            onCreate(sqlitedatabase);
        }
    }

    /**
     * A null database is ignored, and SQL errors are printed rather than thrown.
     */
    private void createMessagesTable(SQLiteDatabase sqlitedatabase) {
        if (sqlitedatabase == null) {
            return;
        }
        try {
            sqlitedatabase.execSQL("CREATE TABLE messages("
                    + "_id INTEGER PRIMARY KEY,"
                    + "read INTEGER NOT NULL DEFAULT 0,"
                    + "type INTEGER NOT NULL DEFAULT 0,"
                    + "hide INTEGER NOT NULL DEFAULT 0,"
                    + "content TEXT,"
                    + "locale TEXT,"
                    + "time INTEGER"
                    + ");");
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Returns whether the table was created. On an exception the transaction ends without being
     * marked successful, so the statement is rolled back and false is returned.
     */
    private boolean createCustomIconTable(SQLiteDatabase sqlitedatabase) {
        if (sqlitedatabase == null) {
            return false;
        }
        try {
            sqlitedatabase.beginTransaction();
            sqlitedatabase.execSQL("CREATE TABLE customicon("
                    + "_id INTEGER PRIMARY KEY,"
                    + "intent TEXT,"
                    + "origin_path TEXT,"
                    + "icbk_name INTEGER," + "icon_rule INTEGER,"
                    + "cut_fillet INTEGER," + "has_cover INTEGER,"
                    + "has_shadow INTEGER" + ");");
            sqlitedatabase.setTransactionSuccessful();
            return true;
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            sqlitedatabase.endTransaction();
        }
        return false;
    }

    // Turns the legacy built-in widget rows (1000, 1001, 1002) into real app widgets
    private void allocateWidgetIds(SQLiteDatabase sqlitedatabase) {
        AppWidgetManager appwidgetmanager;
        Cursor cursor;
        String selection;
        appwidgetmanager = AppWidgetManager.getInstance(context);
        // For example, a row of type 1001 becomes itemType 4 with a 4x1 span, bound to a provider
        // from the global search package. Rows of types 1000 and 1002 become 2x2 widgets bound to
        // the alarm clock and camera providers.
        selection = LauncherProvider.buildOrClause("itemType",
                new int[] {1000, 1002, 1001});
        // The inner catch also takes SQLException, which is a RuntimeException, so a failing
        // update only skips that row. Errors from the query or from moving the cursor reach the
        // outer catch, skip setTransactionSuccessful and roll back every update.
        sqlitedatabase.beginTransaction();
        cursor = null;
        try {
            cursor = sqlitedatabase.query("favorites", new String[] {"_id",
                    "itemType"}, selection, null, null, null, null);
            LogUtils.logDebug("Launcher.LauncherProvider",
                    "found upgrade cursor count=" + cursor.getCount());
            // One ContentValues is cleared for each row, so no column set for an earlier row leaks
            // into the next update.
            ContentValues contentvalues = new ContentValues();
            while (cursor != null && cursor.moveToNext()) {
                long favoriteId = cursor.getLong(0);
                int itemType = cursor.getInt(1);
                // If allocating, updating or binding throws, the error is logged and the loop
                // moves on. An update that already ran stays, so a failed bind can leave a type 4
                // row holding an allocated id.
                try {
                    int appWidgetId = appWidgetHost.allocateAppWidgetId();
                    LogUtils.logDebug("Launcher.LauncherProvider",
                            (new StringBuilder())
                                    .append("allocated appWidgetId=")
                                    .append(appWidgetId)
                                    .append(" for favoriteId=")
                                    .append(favoriteId).toString());
                    contentvalues.clear();
                    contentvalues.put("itemType", Integer.valueOf(4));
                    contentvalues.put("appWidgetId", Integer.valueOf(appWidgetId));
                    if (itemType == 1001) {
                        contentvalues.put("spanX", Integer.valueOf(4));
                        contentvalues.put("spanY", Integer.valueOf(1));
                    } else {
                        contentvalues.put("spanX", Integer.valueOf(2));
                        contentvalues.put("spanY", Integer.valueOf(2));
                    }
                    // The row is updated before its widget is bound, using a where clause built
                    // from the numeric id.
                    sqlitedatabase.update("favorites", contentvalues, (new StringBuilder())
                            .append("_id=").append(favoriteId).toString(), null);
                    if (itemType == 1000) {
                        HiddenApiReflector.bindAppWidget(appwidgetmanager, appWidgetId, new ComponentName(
                                "com.android.alarmclock",
                                "com.android.alarmclock.AnalogAppWidgetProvider"));
                    } else if (itemType == 1002) {
                        HiddenApiReflector.bindAppWidget(appwidgetmanager, appWidgetId, new ComponentName(
                                "com.android.camera",
                                "com.android.camera.PhotoAppWidgetProvider"));
                    } else if (itemType == 1001) {
                        HiddenApiReflector.bindAppWidget(appwidgetmanager, appWidgetId,
                                findSearchProvider());
                    }
                } catch (RuntimeException runtimeexception) {
                    LogUtils.logErrorWithTrace("Launcher.LauncherProvider",
                            "Problem allocating appWidgetId",
                            runtimeexception);
                }
            }
            sqlitedatabase.setTransactionSuccessful();
        } catch (SQLException sqlexception) {
            LogUtils.logWarningWithTrace("Launcher.LauncherProvider",
                    "Problem while allocating appWidgetIds for existing widgets", sqlexception);
        } finally {
            sqlitedatabase.endTransaction();
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Returns the first installed widget provider from the global search activity's package.
     * Returns null if no search activity is reported or no provider matches.
     */
    private ComponentName findSearchProvider() {
        ComponentName component;
        SearchManager searchmanager = (SearchManager) context
                .getSystemService("search");
        component = HiddenApiReflector.getGlobalSearchActivity(searchmanager);
        if (component == null) {
            return null;
        }
        String packageName = component.getPackageName();

        return findProviderForPackage(packageName);
    }

    /**
     * Scans providers in list order and returns the first whose package equals packageName.
     * Entries with a null provider are skipped, and a null list or no match yields null.
     */
    private ComponentName findProviderForPackage(String packageName) {
        List<AppWidgetProviderInfo> list = AppWidgetManager.getInstance(
                context).getInstalledProviders();
        if (list != null) {
            int count = list.size();
            for (int i = 0; i < count; i++) {
                AppWidgetProviderInfo appwidgetproviderinfo = list.get(i);
                if (appwidgetproviderinfo.provider != null
                        && appwidgetproviderinfo.provider.getPackageName()
                        .equals(packageName)) {
                    return appwidgetproviderinfo.provider;
                }
            }

        }
        return null;
    }

}
