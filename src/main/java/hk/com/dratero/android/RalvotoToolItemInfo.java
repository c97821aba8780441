/*
 * Tool item on AppItemInfo that takes its label and icon from ShortcutRegistry. loadFromCursor
 * restores the row and then sets the registry label unless a custom title exists.
 * loadIconWithFallback caches a newly resolved icon, while getIconOrDefault stores nothing.
 * isSpecial is final and true.
 */
package hk.com.dratero.android;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Parcelable;
import hk.com.dratero.android.cache.ItemManager;

public class RalvotoToolItemInfo extends AppItemInfo {
    public static final Parcelable.Creator CREATOR = new ItemInfoCreator(RalvotoToolItemInfo.class);

    RalvotoToolItemInfo() {
    }

    public RalvotoToolItemInfo(Intent intent) {
        super(intent);
    }

    public RalvotoToolItemInfo(ContentValues values) {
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
        // Enabled items use the alternate icon; disabled ones try the ItemManager cache, a custom
        // icon, then the registry.
        if (isEnabled()) {
            icon = super.loadAltIcon(app, im);
        } else {
            icon = im.getCachedIcon(this);
            if (icon == null) {
                icon = super.loadCustomIcon(app, im);
                if (icon == null) {
                    // With iconSettings set, the uncached registry icon goes through
                    // applyIconRuleToBitmap; without them, getIcon's result is used directly.
                    if (iconSettings == null) {
                        icon = ShortcutRegistry.getIcon(app, this);
                    } else {
                        icon = ShortcutRegistry.getUncachedIcon(app, this);
                        icon = applyIconRuleToBitmap(icon);
                    }
                }
                // Only a newly resolved, non-null icon is stored; a cache hit returns without
                // writing.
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
            // Falls back to the uncached registry icon when no package icon is found, with no rule
            // applied and nothing cached.
            icon = super.loadPackageIcon(app, im);
            if (icon == null) {
                icon = ShortcutRegistry.getUncachedIcon(app, this);
            }
        }
        return icon;
    }

    private void loadTitle(LauncherApplication app) {
        // A null label leaves the title unchanged.
        if (!hasCustomTitle()) {
            String title = ShortcutRegistry.getLabel(app, this);
            if (title != null) {
                setTitle(title, false);
            }
        }
    }

    @Override
    public final boolean isSpecial() {
        return true;
    }
}
