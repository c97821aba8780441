/*
 * Clock variant of an app item. Its constructors and icon methods only call AppItemInfo. It adds
 * an alarmEnabled flag that setAlarmEnabled sets.
 */
package hk.com.dratero.android;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Parcelable;

import hk.com.dratero.android.cache.ItemManager;

public class ClockItemInfo extends AppItemInfo implements IconSource, Cloneable {
    
    public static final Parcelable.Creator CREATOR = new ItemInfoCreator(ClockItemInfo.class);
    /**
     * Starts false; this class neither parcels nor persists it, so it is not kept when the item is
     * written to a parcel or the database.
     */
    private boolean alarmEnabled = false;

    public ClockItemInfo() {
        super();
    }

    public ClockItemInfo(ContentValues atomCV) {
        super(atomCV);
    }

    public ClockItemInfo(Intent icon) {
        super(icon);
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
    
    public void setAlarmEnabled(boolean enabled) {
        this.alarmEnabled = enabled;
    }
}
