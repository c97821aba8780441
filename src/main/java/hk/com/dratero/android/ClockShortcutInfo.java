/*
 * Clock variant of a shortcut item. Every constructor and override passes straight to
 * ShortcutInfo, and it holds no state of its own, so only its runtime type differs.
 */
package hk.com.dratero.android;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Parcelable;

import hk.com.dratero.android.cache.ItemManager;

public class ClockShortcutInfo extends ShortcutInfo {

    /**
     * Gives ItemInfoCreator this class, so parcels read through this creator come back as
     * ClockShortcutInfo.
     */
    public static final Parcelable.Creator CREATOR = new ItemInfoCreator(ClockShortcutInfo.class);
    
    public ClockShortcutInfo() {
        super();
    }

    public ClockShortcutInfo(Intent icon) {
        super(icon);
    }

    public ClockShortcutInfo(ContentValues atomCV) {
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
