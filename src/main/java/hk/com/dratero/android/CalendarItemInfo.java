/*
 * Calendar variant of an app item. Each constructor and override only calls AppItemInfo, so its
 * loading and icon choice are the same. It differs only in its runtime type.
 */
package hk.com.dratero.android;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Parcelable;

import hk.com.dratero.android.cache.ItemManager;

public class CalendarItemInfo extends AppItemInfo implements IconSource, Cloneable 
{
    /**
     * Gives ItemInfoCreator this class, so items read from a parcel through this creator are
     * CalendarItemInfo instances.
     */
    public static final Parcelable.Creator CREATOR = new ItemInfoCreator(CalendarItemInfo.class);

    public CalendarItemInfo() {
        super();
    }

    public CalendarItemInfo(Intent icon) {
        super(icon);
    }

    public CalendarItemInfo(ContentValues atomCV) {
        super(atomCV);
    }

    @Override
    public void loadFromCursor(LauncherApplication launcher, Cursor cursor,
            ContentValues cv) {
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
