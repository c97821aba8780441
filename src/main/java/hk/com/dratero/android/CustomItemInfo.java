/*
 * Record for registry-backed shortcuts that fills in its label and icon from ShortcutRegistry
 * unless the user set their own. loadFromCursor restores the row and then resolves the title.
 * loadIconWithFallback resolves an icon and stores it in the ItemManager cache. getIconOrDefault
 * resolves one without storing it. isSpecial is final and returns true.
 */
package hk.com.dratero.android;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Parcelable;
import hk.com.dratero.android.cache.ItemManager;

public class CustomItemInfo extends CustomShortcutInfo implements Cloneable {
    public static final Parcelable.Creator CREATOR = new ItemInfoCreator(CustomItemInfo.class);

    CustomItemInfo() {
    }

    public CustomItemInfo(Intent intent) {
        super(intent);
    }

    public CustomItemInfo(ContentValues values) {
        super(values);
    }

    @Override
    public void loadFromCursor(LauncherApplication app, Cursor c, ContentValues initialValue) {
        super.loadFromCursor(app, c, initialValue);
        // The title is resolved after super restores the row, because loadTitle checks
        // hasCustomTitle on that restored state.
        loadTitle(app);
    }

    @Override
    public Bitmap loadIconWithFallback(LauncherApplication app, ItemManager im) {
        Bitmap icon = null;
        // Enabled items take the alternate icon and bypass the cache lookup and store below.
        // Disabled items try the ItemManager cache, then a custom icon, then the registry, in that
        // order.
        if (isEnabled()) {
            icon = super.loadAltIcon(app, im);
        } else {
            icon = im.getCachedIcon(this);
            if (icon == null) {
                icon = super.loadCustomIcon(app, im);
                if (icon == null) {
                    // Without iconSettings the registry's getIcon result is used as is. With
                    // settings, an uncached registry icon is fetched and passed through
                    // applyIconRuleToBitmap.
                    if (iconSettings == null) {
                        icon = ShortcutRegistry.getIcon(app, this);
                    } else {
                        icon = ShortcutRegistry.getUncachedIcon(app, this);
                        icon = applyIconRuleToBitmap(icon);
                    }
                }
                // Only a newly resolved, non-null icon is stored. A cache hit skips this block,
                // and a null result is looked up again on the next call.
                if (icon != null) {
                    im.setItemIcon(this, icon);
                }
            }
        }
        return icon;
    }

    /**
     * Load the title for the item from services if the item doesn't have
     * a custom title.
     */
    private void loadTitle(LauncherApplication app) {
        if (!hasCustomTitle()) {
            String title = ShortcutRegistry.getLabel(app, this);
            if (title != null) {
                setTitle(title, false);
            }
        }
    }

    @Override
    public Bitmap getIconOrDefault(LauncherApplication app, ItemManager im) {
        Bitmap icon = null;
        // This method itself never stores into the cache. The registry fallback is the uncached
        // icon, with no icon rule applied.
        if (isEnabled()) {
            icon = super.loadProxyIcon(app, im);
        } else {
            icon = super.loadPackageIcon(app, im);
            if (icon == null) {
                icon = ShortcutRegistry.getUncachedIcon(app, this);
            }
        }
        return icon;
    }

    @Override
    public final boolean isSpecial() {
        return true;
    }
}
