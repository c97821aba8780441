/*
 * Folder record whose title is taken from ShortcutRegistry every time it is loaded from a cursor.
 * isSpecial is final and returns true.
 */
package hk.com.dratero.android;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import hk.com.dratero.android.cache.ItemManager;

public class RalvotoHomeFolderInfo extends FolderInfo {

    public RalvotoHomeFolderInfo(Intent intent) {
        super(intent);
    }

    public RalvotoHomeFolderInfo(ContentValues values) {
        super(values);
    }

    @Override
    public void loadFromCursor(LauncherApplication app, Cursor c, ContentValues initialValue) {
        super.loadFromCursor(app, c, initialValue);
        loadTitle(app);
    }

    @Override
    public Bitmap loadIconWithFallback(LauncherApplication app, ItemManager im) {
        return super.loadIconWithFallback(app, im);
    }

    public void loadTitle(LauncherApplication app) {
        String title = null;
        // Unlike the shortcut records, there is no custom-title check: a non-null registry label
        // replaces any title, and a null label keeps the current one.
        title = ShortcutRegistry.getLabel(app, this);
        if (title != null) {
            setTitle(title, false);
        }
    }

    @Override
    public final boolean isSpecial() {
        return true;
    }
}
