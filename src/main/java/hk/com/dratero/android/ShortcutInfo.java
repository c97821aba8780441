/*
 * Models a shortcut whose icon is either a bitmap stored with the item or a named resource in
 * another package. The two fields iconResource and icon hold that state. loadFromCursor fills them
 * from a database row, and putLayoutValues writes them back. Both icon getters try the stored
 * bitmap first, then the resource, then the superclass's icon.
 */
package hk.com.dratero.android;

import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Parcelable;

import hk.com.dratero.android.cache.ItemManager;

/**
 * A shortcut another app installed (INSTALL_SHORTCUT). Its icon is either a resource of that app
 * (iconPackage/iconResource columns) or a bitmap of its own (icon column).
 */
public class ShortcutInfo extends AtomItemInfo {

    /**
     * Android's Parcelable contract needs this static CREATOR field to rebuild instances from a
     * Parcel.
     */
    public static final Parcelable.Creator CREATOR = new ItemInfoCreator(ShortcutInfo.class);

    /**
     * Stays null until setIconResource runs. putLayoutValues writes the resource columns only when
     * it is set.
     */
    private Intent.ShortcutIconResource iconResource;
    /**
     * Decoded from the icon column or set by a caller. When non-null it wins over iconResource in
     * both icon getters.
     */
    private Bitmap icon;

    ShortcutInfo() {
        super();
    }

    public ShortcutInfo(Intent intent) {
        super(intent);
    }

    public ShortcutInfo(ContentValues values) {
        super(values);
    }

    public Intent.ShortcutIconResource getIconResource() {
        return iconResource;
    }

    public void setIconResource(String packageName, String resourceName) {
        // A new object is made on each call, so a value returned earlier by getIconResource keeps
        // its old names.
        iconResource = new Intent.ShortcutIconResource();
        iconResource.packageName = packageName;
        iconResource.resourceName = resourceName;
    }

    public Bitmap getIcon() {
        return icon;
    }

    public void setIcon(Bitmap icon) {
        this.icon = icon;
    }

    @Override
    public void loadFromCursor(LauncherApplication app, Cursor cursor, ContentValues cv) {
        // Here cv maps column names to cursor column indexes, not to values. The superclass loads
        // the base fields first.
        super.loadFromCursor(app, cursor, cv);
        Integer pkgIdx = cv.getAsInteger("iconPackage");
        Integer resIdx = cv.getAsInteger("iconResource");
        if (pkgIdx != null && resIdx != null) {
            String pkg = cursor.getString(pkgIdx);
            String res = cursor.getString(resIdx);
            // Null or empty names count as no resource, and iconResource then keeps whatever it
            // held before.
            if (pkg != null && pkg.length() > 0 && res != null && res.length() > 0) {
                setIconResource(pkg, res);
            }
        }
        Integer iconIdx = cv.getAsInteger("icon");
        if (iconIdx != null) {
            byte[] blob = cursor.getBlob(iconIdx);
            if (blob != null && blob.length > 0) {
                // decodeByteArray returns null for undecodable bytes. icon is then null and the
                // getters fall back to the resource.
                icon = BitmapFactory.decodeByteArray(blob, 0, blob.length);
            }
        }
    }

    @Override
    void putLayoutValues(ContentValues cv, long container, int screen, int cellX) {
        // The base layout values go in first. When iconResource is null the resource columns are
        // left out of cv.
        super.putLayoutValues(cv, container, screen, cellX);
        if (iconResource != null) {
            cv.put("iconPackage", iconResource.packageName);
            cv.put("iconResource", iconResource.resourceName);
        }
        putIconBitmap(cv, icon);
    }

    /**
     * The bitmap of the shortcut's icon resource, or null when the package or resource is gone.
     */
    private Bitmap loadResourceIcon(LauncherApplication app) {
        if (iconResource == null) {
            return null;
        }
        try {
            PackageManager pm = app.getPackageManager();
            Resources res = pm.getResourcesForApplication(iconResource.packageName);
            // With null type and package, getIdentifier needs a fully qualified
            // "package:type/name" and returns 0 when nothing matches. A missing package throws and
            // ends in the null below.
            int id = res.getIdentifier(iconResource.resourceName, null, null);
            if (id != 0) {
                return app.drawableToBitmap(res.getDrawable(id), 0, 0, this);
            }
        } catch (Exception e) {
        }
        return null;
    }

    @Override
    public Bitmap getIconOrDefault(LauncherApplication app, ItemManager im) {
        // The resource is looaded again on every call, not cached into icon. The order is: stored
        // bitmap, then resource, then the superclass default.
        Bitmap bitmap = icon != null ? icon : loadResourceIcon(app);
        return bitmap != null ? bitmap : super.getIconOrDefault(app, im);
    }

    @Override
    public Bitmap loadIconWithFallback(LauncherApplication app, ItemManager im) {
        // The chain is the same as getIconOrDefault, but the last step is the superclass's
        // fallback loader.
        Bitmap bitmap = icon != null ? icon : loadResourceIcon(app);
        return bitmap != null ? bitmap : super.loadIconWithFallback(app, im);
    }
}
