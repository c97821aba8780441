/*
 * Record for dock bar shortcuts that resolves icons through ItemManager.loadItemIcon. Titles come
 * from ToolbarAppsInfo.getShortcutLabel unless a custom title is set. loadFromCursor restores the
 * row and then loads the title. loadIconWithFallback caches a newly found icon, while
 * getIconOrDefault stores nothing.
 */
package hk.com.dratero.android;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Parcelable;
import hk.com.dratero.android.cache.ItemManager;

public class DockbarItemInfo extends CustomShortcutInfo implements Cloneable {
    public static final Parcelable.Creator CREATOR = new ItemInfoCreator(DockbarItemInfo.class);

    public DockbarItemInfo() {
    }

    public DockbarItemInfo(Intent intent) {
        super(intent);
    }

    public DockbarItemInfo(ContentValues values) {
        super(values);
    }

    @Override
    public void loadFromCursor(LauncherApplication app, Cursor c, ContentValues initialValue) {
        super.loadFromCursor(app, c, initialValue);
        loadTitle(app);
    }

    @Override
    public Bitmap loadIconWithFallback(LauncherApplication app, ItemManager im) {
        Bitmap icon = null;
        // Enabled items use the alternate icon and skip the cache. Otherwise the order is cache,
        // custom icon, then loadItemIcon.
        if (isEnabled()) {
            icon = super.loadAltIcon(app, im);
        } else {
            icon = im.getCachedIcon(this);
            if (icon == null) {
                icon = super.loadCustomIcon(app, im);
                if (icon == null) {
                    // Both branches load the same icon; iconSettings only decides whether
                    // applyIconRuleToBitmap runs on it.
                    if (iconSettings == null) {
                        icon = im.loadItemIcon(this);
                    } else {
                        icon = im.loadItemIcon(this);
                        icon = applyIconRuleToBitmap(icon);
                    }
                }
                // A null result is not cached, so the lookup repeats on the next call.
                if (icon != null) {
                    im.setItemIcon(this, icon);
                }
            }
        }
        return icon;
    }

    @Override
    public Bitmap getIconOrDefault(LauncherApplication app, ItemManager im) {
        Bitmap icon = null;
        if (isEnabled()) {
            icon = super.loadProxyIcon(app, im);
        } else {
            // Falls back to loadItemIcon without the icon rule and without caching.
            icon = super.loadPackageIcon(app, im);
            if (icon == null) {
                icon = im.loadItemIcon(this);
            }
        }
        return icon;
    }

    /**
     * Load the title for the item from services if the item doesn't have
     * a custom title.
     */
    private void loadTitle(LauncherApplication app) {
        // A null label keeps the current title; a custom title is never overwritten.
        if (!hasCustomTitle()) {
            String title = ToolbarAppsInfo.getShortcutLabel(app, this);
            if (title != null) {
                setTitle(title, false);
            }
        }
    }
}
