/*
 * Base record for user-created shortcuts. Both public constructors set customShortcut after the
 * parent has filled the item, and setShowBadge is ignored so no badge is turned on. Loading and
 * icon lookup pass straight through to AtomItemInfo.
 */
package hk.com.dratero.android;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Parcelable;
import hk.com.dratero.android.cache.ItemManager;

public class CustomShortcutInfo extends AtomItemInfo {
    public static final Parcelable.Creator CREATOR = new ItemInfoCreator(CustomShortcutInfo.class);

    CustomShortcutInfo() {
    }

    public CustomShortcutInfo(Intent intent) {
        super(intent);
        // Only the Intent and ContentValues constructors set this flag; the no-argument
        // constructor does not.
        customShortcut = true;
    }

    public CustomShortcutInfo(ContentValues values) {
        super(values);
        customShortcut = true;
    }

    @Override
    public void loadFromCursor(LauncherApplication app, Cursor c, ContentValues initialValue) {
        super.loadFromCursor(app, c, initialValue);
    }

    @Override
    public Bitmap getIconOrDefault(LauncherApplication app, ItemManager im) {
        return super.getIconOrDefault(app, im);
    }

    @Override
    public Bitmap loadIconWithFallback(LauncherApplication app, ItemManager im) {
        return super.loadIconWithFallback(app, im);
    }

    /**
     * Ignored: a CustomShortcutInfo never shows a badge.
     */
    @Override
    public void setShowBadge(boolean showBadge) {
    }
}
