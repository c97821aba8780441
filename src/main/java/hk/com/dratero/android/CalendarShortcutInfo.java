/*
 * Calendar variant of a shortcut item. Its constructors and overrides all pass straight to
 * ShortcutInfo, and it adds no state of its own, so its behaviour is ShortcutInfo's.
 */
package hk.com.dratero.android;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Parcelable;

import hk.com.dratero.android.cache.ItemManager;

public class CalendarShortcutInfo extends ShortcutInfo implements IconSource {

    /**
     * Gives ItemInfoCreator this class, so parcels read through this creator produce this shortcut
     * type.
     */
    public static final Parcelable.Creator CREATOR = new ItemInfoCreator(CalendarShortcutInfo.class);
    public CalendarShortcutInfo() {
        super();
    }
    
    public CalendarShortcutInfo(Intent icon) {
        super(icon);
    }

    public CalendarShortcutInfo(ContentValues atomCV) {
        super(atomCV);
    }
    
    @Override
    public void loadFromCursor(LauncherApplication launcher, Cursor cursor, ContentValues cv) {
        super.loadFromCursor(launcher, cursor, cv);
    }

    @Override
    public Bitmap getIconOrDefault(LauncherApplication launcher, ItemManager im) {
        return super.getIconOrDefault(launcher, im);
    }

    @Override
    public Bitmap loadIconWithFallback(LauncherApplication launcher, ItemManager im) {
        return super.loadIconWithFallback(launcher, im);
    }
}
