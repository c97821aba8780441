/*
 * Chooses the bitmap for an app entry in one of two ways, depending on whether the item's icon
 * provider is enabled. When it is enabled, both methods return the provider-driven icons from
 * AtomItemInfo. When it is not, getIconOrDefault tries the path-based icon and then the manager's
 * atom bitmap. loadIconWithFallback tries, in order, the manager cache, the custom icon, the
 * rule-rendered atom bitmap and the fallback bitmap, and stores whatever it finds back in the
 * cache.
 */
package hk.com.dratero.android;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Parcelable;

import hk.com.dratero.android.cache.ItemManager;

public class AppItemInfo extends AtomItemInfo {
    
    public static final Parcelable.Creator CREATOR = new ItemInfoCreator(AppItemInfo.class);
    
    AppItemInfo() {
        super();
    }

    public AppItemInfo(Intent intent) {
        super(intent);
    }

    public AppItemInfo(ContentValues atomCV) {
        super(atomCV);
    }

    @Override
    public void loadFromCursor(LauncherApplication launcher, Cursor cursor,
            ContentValues cv) {
        super.loadFromCursor(launcher, cursor, cv);
    }

    @Override
    public Bitmap getIconOrDefault(LauncherApplication launcher, ItemManager im) {
        Bitmap icon = null;
        if (this.isEnabled()) {
            icon = super.loadProxyIcon(launcher, im);
        } else {
            // The path-based icon comes from iconSettings.originPath or customIconPath, depending
            // on the custom-icons mode; only a null there falls through to the atom bitmap.
            icon = this.loadPackageIcon(launcher, im);
            if(icon == null) {
                icon = im.loadAtomBitmap(this);
            }
        }
        return icon;
    }

    @Override
    public Bitmap loadIconWithFallback(LauncherApplication launcher, ItemManager im) {
        Bitmap icon = null;

        if(isEnabled()) {
            icon = super.loadAltIcon(launcher, im);
        } else {
            // A cache hit is returned at once, with no path lookup and no re-store.
            icon = im.getCachedIcon(this);
            if(icon == null) {
                icon = this.loadCustomIcon(launcher, im);
                if(icon == null && LauncherApplication.hasCustomIcons()) {
                    // The atom bitmap is only rendered through the rule when settings exist;
                    // without them this step is skipped and the fallback bitmap is tried next.
                    if (this.iconSettings != null) {
                        icon = im.loadAtomBitmap(this);
                        if(icon != null) {
                            icon = applyIconRuleToBitmap(icon);
                        }
                    }
                }
                if(icon == null) {
                    icon = im.loadFallbackBitmap(this);
                }
                // Any non-null result is stored, so the next call is answered by getCachedIcon.
                if(icon != null) {
                    im.setItemIcon(this, icon);
                }
            }
        }

        return icon;
    }
}
