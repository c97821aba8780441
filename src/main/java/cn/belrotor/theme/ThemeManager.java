/*
 * Keeps one shared theme manager that supplies icons, overlays, masks and text styling from an
 * active icon pack, falling back to a default pack built from the host app's own resources.
 * Construction records the icon size, picks a resource suffix for it and builds the default pack.
 * setTheme then releases any current pack and empties the overlay cache before building a new pack
 * through createTheme, and keeps it only if it reports ready. Most accessors read currentTheme
 * when it is set and defaultTheme otherwise. Static helpers find installed theme packages through
 * the package manager and resolve resource names; the drawableIds table and dpiSuffix are static,
 * so every instance shares them.
 */
package cn.belrotor.theme;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ComponentInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import cn.belrotor.lib.BitmapUtils;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.WeakHashMap;

public class ThemeManager {

	private Context context;
    protected IconSize metrics;
    private ThemeIconPack defaultTheme;
    private ThemeIconPack currentTheme;
    /**
     * Read only by hasComponent, which checks its keys before asking a pack. Weak keys let an
     * entry drop once its ComponentName is no longer referenced anywhere else.
     */
    private WeakHashMap loadedComponents;
    /**
     * Holds weak references to the overlay bitmaps for indexes 0-13, filled by getIcon. A
     * collected bitmap is simply loaded again on the next request.
     */
    private WeakReference[] iconCache;
    private ThemeListener listener;
    /**
     * Assigned by every constructor call, so the most recently built manager becomes the shared
     * one.
     */
    private static ThemeManager instance = null;

    /**
     * The context only matters on the first call; once an instance exists it is returned as is.
     */
    public static ThemeManager getInstance(Context context) {
        return (instance != null) ?
            instance : createInstance(context);
    }

    /**
     * Fills the shared 32-slot drawableIds table from a typed array. Extra array items beyond 32
     * are ignored, and slots past the array's length are reset to 0, which getDrawableForKey treats as
     * "no drawable". If the array is not found, the table keeps its previous contents.
     */
    public static void loadDrawableIds(Resources res, int arrayId) {
        try {
            final int asize = drawableIds.length;
            final int[] ids = drawableIds;
            final TypedArray array = res.obtainTypedArray(arrayId);
            // count is the smaller of 32 and the array length. A 40-item array fills all 32 slots,
            // while a 20-item array fills 20 slots and the next loop zeroes the other 12.
            final int count = asize > (array.length()) ?
                (array.length()) : asize;
            // i is declared outside the loops so the second loop starts where the first one
            // stopped.
            int i = 0;
            for (; i < count; ++i) {
                ids[i] = array.getResourceId(i, 0);
            }
            for (; i < asize; ++i) {
                ids[i] = 0;
            }
            array.recycle();
        } catch (Resources.NotFoundException e) {
            /** ignored */
        }
    }

    public static ThemeManager createInstance(Context context) {
        // The icon size is 60 density-independent pixels. At density 2.0 that gives 120 px, which
        // updateDpiSuffix maps to "_xhdpi".
        final int icnSize = (int) (context.getResources().
                    getDisplayMetrics().density * 60.0f);
        return new ThemeManager(context, icnSize);
    }

    public ThemeManager(Context context, int iconSize) {
        init(context, iconSize);
        // The shared reference is published only after init has finished building the default
        // pack.
        instance = this;
    }

    private void init(Context context, int iconSize) {
        this.context = context;
        this.metrics = new IconSize(iconSize);
        // Runs before createDefaultTheme, so the static suffix already matches this icon size when
        // the default pack is built.
        updateDpiSuffix(iconSize);
        this.defaultTheme = createDefaultTheme(context);
        this.defaultTheme.setSizeLocked(true);
        this.loadedComponents = new WeakHashMap();
        // Fourteen slots match getIcon, which caches only indexes 0 to 13.
        this.iconCache = new WeakReference[14];
    }

    private ThemeIconPack createDefaultTheme(Context context) {
        ThemeIconPack theme = null;
        Resources res = context.getResources();
        final String packageName = context.getPackageName();
        // The array is looked up by name at runtime, and getIdentifier returns 0 when the app
        // defines no such array.
        int arrId = res.getIdentifier("cleanui_theme", "array",
            packageName); /** R.array.cleanui_theme */
        if (arrId != 0) {
            final String[] pkgNames = res.getStringArray(arrId);
            if (pkgNames != null && pkgNames.length > 0) {
                final StringBuilder sb = new StringBuilder();
                // Only the first entry is used. The id has the form "<host package>/<entry>", for
                // example "com.example/base_theme".
                sb.append(packageName).append('/').append(pkgNames[0]);
                theme = new ThemeIconPack(this, context, sb.toString());
            }
        }
        // Falls back to the path-less pack when the array is missing or empty, or when the named
        // pack did not become ready.
        if (theme == null || !theme.isReady())
            theme = new ThemeIconPack(this, context);
        return theme;
    }

    public void setTheme(String newTheme, int type) {
        // The old pack and the cached overlays are dropped before any check. A null name, the
        // default path or the host package name therefore all leave the default theme active.
        clearTheme();
        clearIconCache();
        if (newTheme != null) {
            if (defaultTheme != null && defaultTheme.themePath != null)
                if (newTheme.equals(defaultTheme.themePath))
                    return;
            if (newTheme.equals(this.context.getPackageName()))
                return;
            final ThemeIconPack newTp = createTheme(newTheme, type);
            currentTheme = newTp;
            // currentTheme already points to the new pack and the cache was just cleared, so
            // getIcon(8) loads slot 8 from the new pack. Because fallbackFlags[8] is true, it
            // falls back to the default pack when the new one has no slot 8.
            if (currentTheme.useCustomRender()) {
                Bitmap frameSrc = getIcon(8);
                currentTheme.setSpecialFrame(-1,
                    BitmapUtils.resize(frameSrc, metrics.width,
                        metrics.height));
            }
            // An unready pack is dropped without release(), and the listener hears only about
            // packs that were kept.
            if (!currentTheme.isReady())
                currentTheme = null;
            else if (listener != null)
                listener.onThemeSet(this, newTheme, type);
        }
    }

    public String getThemePackage() {
        String path = null;
        if (currentTheme != null)
            path = currentTheme.themePath;
        if (path == null && defaultTheme != null)
            path = defaultTheme.themePath;
        return (path);
    }

    public boolean isDefaultTheme() {
        // A pack that is set but not ready still counts as the default theme.
        return currentTheme == null || !currentTheme.isReady();
    }

    public String getThemeName() {
        // Takes the text between the last '.' before the first '/' and that '/':
        // "com.example.mytheme/base_theme" gives "mytheme". The default path instead uses the last
        // '.' anywhere in the string.
        if (currentTheme != null)
            return currentTheme.themePath.substring(
                currentTheme.themePath.lastIndexOf('.', currentTheme.themePath.indexOf('/')) + 1,
                    currentTheme.themePath.indexOf('/'));
        else
            return defaultTheme.themePath.substring(
                defaultTheme.themePath.lastIndexOf('.') + 1,
                    defaultTheme.themePath.indexOf('/'));
    }

    public boolean isWallpaperUsed() {
        return currentTheme != null ?
            currentTheme.shouldDrawMask() :
                defaultTheme.shouldDrawMask();
    }

    public boolean isShadowEnabled() {
        return currentTheme != null ?
            currentTheme.usesOverlay() :
                defaultTheme.usesOverlay();
    }

    public boolean isAnimationEnabled() {
        // With no current pack this is true whatever the default pack holds.
        return (currentTheme != null) ?
            currentTheme.hasFrame() : true;
    }

    /**
     * True when the active theme gives components icons of its own, which the dock bar items
     * then take back after a cache clear.
     */
    public boolean isDockbarIconsEnabled() {
        ThemeIconPack theme = currentTheme != null ? currentTheme : defaultTheme;
        return theme.altCount > 0;
    }

    /**
     * True when the active theme draws the app's own dynamic calendar or clock icon (slots 9 and
     * 10).
     */
    public boolean isRalvotoIconsEnabled() {
        ThemeIconPack theme = currentTheme != null ? currentTheme : defaultTheme;
        return theme.slotNames != null && (theme.slotNames[9] != null || theme.slotNames[10] != null);
    }

    public boolean hasCustomIcons() {
        return currentTheme != null ?
            currentTheme.useCustomRender() : true;
    }

    public float getCustomScale() {
        // Stays 0 unless the active pack's defaultMode is 4, the only mode that reports a scale.
        float scale = 0;
        if (currentTheme != null) {
            if (currentTheme.defaultMode == 4)
                scale = currentTheme.getScale();
        } else if (defaultTheme.defaultMode == 4) {
            scale = defaultTheme.getScale();
        }
        return (scale);
    }

    public void clearTheme() {
        // Only a ready pack is released. Its path is saved first so the listener still receives it
        // after release().
        if (currentTheme != null && currentTheme.isReady()) {
            final String pkgName = currentTheme.themePath;
            currentTheme.release();
            currentTheme = null;
            if (listener != null)
                listener.onThemeCleared(this, pkgName);
        }
    }

    public void clearIconCache() {
        final WeakReference[] cache = iconCache;
        for (int i = 0; i < cache.length; ++i) {
            // Dropping the references only lets the bitmaps be collected; nothing is recycled
            // here.
            if (cache[i] != null)
                cache[i] = null;
        }
    }

    public Bitmap getIcon(int index) {
        Bitmap bitmap;
        // Valid indexes are 0 to 23, matching the 24 entries of fallbackFlags. Only 0 to 13 are
        // cached, so index 20, for example, is reloaded on every call.
        if (index >= 24)
            return (null);
        if (index <= 13 &&
                iconCache[index] != null) {
            if ((bitmap = (Bitmap) iconCache[index].get()) != null) {
                return (bitmap);
            }
        }
        if (currentTheme != null) {
            bitmap = currentTheme.loadOverlay(index);
            // The default pack fills in only where the flag allows it. Index 1 is false, so a pack
            // without overlay 1 yields null.
            if (bitmap == null && fallbackFlags[index])
                bitmap = defaultTheme.loadOverlay(index);
        } else {
            bitmap = defaultTheme.loadOverlay(index);
        }
        if (index <= 13)
            iconCache[index] = new WeakReference(bitmap);
        return (bitmap);
    }

    public static ComponentName getComponentName(int keyCode) {
        // Keys 0 to 31 index IconRenderer.appComponents; larger keys give null.
        return keyCode < 32 ?
            ComponentName.unflattenFromString(
                IconRenderer.appComponents[keyCode]) : null;
    }

    public Drawable getDrawableForKey(int keyCode) {
        if (drawableIds == null || drawableIds.length <= keyCode)
            return (null);
        final int resourceId = drawableIds[keyCode];
        // A zero slot means loadDrawableIds found no drawable for this key or was never called.
        if (resourceId == 0)
            return null;
        Drawable drawable = null;
        try {
            drawable = context.getResources().getDrawable(resourceId);
        } catch (Resources.NotFoundException e) {
            /** ignored */
        }
        return (drawable);
    }

    public Bitmap getDrawableBitmap(int keyCode) {
        final Drawable drawable = getDrawableForKey(keyCode);
        if (drawable == null)
            return (null);
        // The drawable is rendered with index 0 and the chosen pack's own defaultMode.
        return (currentTheme != null) ?
            currentTheme.renderDrawable(drawable, 0,
                currentTheme.defaultMode) :
                    defaultTheme.renderDrawable(drawable, 0,
                        defaultTheme.defaultMode);
    }

    public Bitmap getThemedIcon(int indexOrDrawable) {
        return (currentTheme != null) ?
            currentTheme.loadFrame(indexOrDrawable) :
                defaultTheme.loadFrame(indexOrDrawable);
    }

    public int getIconCount() {
        // When a current pack exists, hasCustomIcons() reduces to its useCustomRender(), which
        // adds one to its count.
        return (currentTheme != null) ? (hasCustomIcons() ?
            currentTheme.iconCount + 1 : currentTheme.iconCount) :
                defaultTheme.iconCount;
    }

    public int getLayoutType() {
        return (currentTheme != null) ?
            currentTheme.getSpecialIndex() :
                defaultTheme.getSpecialIndex();
    }

    /**
     * Lookup order: an explicit mapping in the current pack, then one in the default pack, then
     * the generic per-component rendering of the active pack. Positions of 32 or more give null.
     */
    public Bitmap getComponentIcon(int position) {
        Bitmap bitmap = null;
        if (position < 32) {
            final String compName = IconRenderer.appComponents[position];
            final ComponentName cn =
                ComponentName.unflattenFromString(compName);
            if (currentTheme != null && currentTheme.isComponentMapped(cn))
                bitmap = currentTheme.getActivityIcon(cn, 0, 0);
            if (bitmap == null && defaultTheme.isComponentMapped(cn))
                bitmap = defaultTheme.getActivityIcon(cn, 0, 0);
            if (bitmap == null)
                bitmap = getIconForComponent(cn, 0, 0);
        }
        return (bitmap);
    }

    public Bitmap getIconForComponent(ComponentName componentName,
            int keyCode, int type) {
        return (currentTheme != null) ?
            currentTheme.getActivityIcon(componentName, keyCode, type) :
                defaultTheme.getActivityIcon(componentName, keyCode, type);
    }

    public Bitmap getIconForComponent(ComponentName componentName) {
        // The component's hash code serves as the keyCode passed to the pack.
        return getIconForComponent(componentName, componentName.hashCode(), 0);
    }

    public boolean hasComponent(ComponentName componentName) {
        // Any key present in loadedComponents counts as known without consulting either pack.
        if (loadedComponents.containsKey(componentName))
            return (true);
        return (currentTheme != null) ?
            currentTheme.isComponentMapped(componentName) :
                defaultTheme.isComponentMapped(componentName);

    }

    public Bitmap decorateBitmap(Bitmap bitmap,
            int indexOrDrawable, int mode) {
        return (currentTheme != null) ?
            currentTheme.composeIcon(bitmap, indexOrDrawable, mode) :
                defaultTheme.composeIcon(bitmap, indexOrDrawable, mode);
    }

    public Bitmap drawableToBitmap(Drawable drawable,
            int indexOrDrawable, int mode) {
        return (currentTheme != null) ?
            currentTheme.renderDrawable(drawable, indexOrDrawable, mode) :
                defaultTheme.renderDrawable(drawable, indexOrDrawable, mode);
    }

    public InputStream openIconStream(int keyCode) {
        return (currentTheme != null) ?
            currentTheme.openResourceStream(keyCode) :
                defaultTheme.openResourceStream(keyCode);
    }

    public Context getContext() {
        return context;
    }

    public boolean collectThemeNames(java.util.ArrayList dest) {
        return (currentTheme != null) ?
            currentTheme.fillAltNames(dest) :
                defaultTheme.fillAltNames(dest);
    }

    public Bitmap getNamedIcon(String name) {
        return (currentTheme != null) ?
            currentTheme.loadIconByName(name) :
                defaultTheme.loadIconByName(name);
    }

    /**
     * This getter and the ones below each return the active theme's themeConfig field named in
     * their body. For example, this one returns grayscale, and getIconWidth returns shadowColor.
     */
    public boolean isFrameEnabled() {
        return (currentTheme != null) ?
            currentTheme.themeConfig.grayscale :
                defaultTheme.themeConfig.grayscale;
    }

    public boolean isRounded() {
        return (currentTheme != null) ?
            currentTheme.themeConfig.roundCorners :
                defaultTheme.themeConfig.roundCorners;
    }

    public int getIconWidth() {
        return (currentTheme != null) ?
            currentTheme.themeConfig.shadowColor :
                defaultTheme.themeConfig.shadowColor;
    }

    public float getScaleFactor() {
        return (currentTheme != null) ?
            currentTheme.themeConfig.cornerRadius :
                defaultTheme.themeConfig.cornerRadius;
    }

    public float getShadowRadius() {
        return (currentTheme != null) ?
            currentTheme.themeConfig.blurRadius :
                defaultTheme.themeConfig.blurRadius;
    }

    public int getShadowColor() {
        return (currentTheme != null) ?
            currentTheme.themeConfig.overlayColor :
                defaultTheme.themeConfig.overlayColor;
    }

    public float getBorderWidth() {
        return (currentTheme != null) ?
            currentTheme.themeConfig.labelSize :
                defaultTheme.themeConfig.labelSize;
    }

    public float getCornerRadius() {
        return (currentTheme != null) ?
            currentTheme.themeConfig.labelScale :
                defaultTheme.themeConfig.labelScale;
    }

    public int getTextColor() {
        return (currentTheme != null) ?
            currentTheme.themeConfig.labelColor :
                defaultTheme.themeConfig.labelColor;
    }

    public Typeface getTypeface() {
        Typeface tf = null;
        AssetManager am = null;
        String path = null;

        // A current pack with a font uses its own assets. A pack without one, or no current pack
        // with a default that has none, uses the bundled font from the default pack's assets. Any
        // failure to create the typeface yields null.
        if (currentTheme != null) {
            path = currentTheme.themeConfig.fontPath;
            if (path == null) {
                path = "fonts/HelveticaNeueLTPro-Th.otf";
                am = defaultTheme.resources.getAssets();
            } else {
                am = currentTheme.resources.getAssets();
            }
        } else {
            path = defaultTheme.themeConfig.fontPath;
            if (path == null)
                path = "fonts/HelveticaNeueLTPro-Th.otf";
            am = defaultTheme.resources.getAssets();
        }
        try {
            tf = (path != null && am != null) ?
                    Typeface.createFromAsset(am, path) : null;
        } catch (Exception e) {
            /**
             * ignored
             * */
        }
        return (tf);
    }

    /**
     * This static value stays in use until updateDpiSuffix first runs, and every instance shares
     * whatever the last call set.
     */
    private static String dpiSuffix = "_xlhdpi";

    /**
     * Picks the resource suffix matching the icon size; sizes above 200
     * keep the previous suffix.
     */
    public String updateDpiSuffix(int iconSize) {
        // Thresholds are inclusive upper bounds. 60 px falls in 58-72 and gives "_mdpi", and 42 px
        // gives "_tdpi".
        if (iconSize <= 42)
            dpiSuffix = "_tdpi";
        else if (iconSize <= 57)
            dpiSuffix = "_ldpi";
        else if (iconSize <= 72)
            dpiSuffix = "_mdpi";
        else if (iconSize <= 89)
            dpiSuffix = "_mhdpi";
        else if (iconSize <= 114)
            dpiSuffix = "_hdpi";
        else if (iconSize <= 132)
            dpiSuffix = "_xhdpi";
        else if (iconSize <= 200)
            dpiSuffix = "_xlhdpi";
        return (dpiSuffix);
    }

    public static String getDpiSuffix() {
        return (dpiSuffix);
    }

    /**
     * Crops the bitmap to the default theme's mask at icon size, or to the
     * current theme's frame when it renders custom icons.
     */
    public Bitmap applyThemeMask(Bitmap src) {
        Bitmap mask = defaultTheme.maskBitmap;
        // The current pack's frame replaces the default mask only when a current pack exists,
        // since hasCustomIcons() is true with no current pack as well.
        if (hasCustomIcons() && currentTheme != null)
            mask = currentTheme.frameBitmap;
        if (src == null || mask == null)
            return (src);
        // The result is always icon-sized and src is drawn unscaled at the origin, so a larger
        // source is cropped and a smaller one leaves transparent margins.
        final Bitmap ret = Bitmap.createBitmap(metrics.width, metrics.height,
            src.getConfig());
        if (ret != null) {
            final Canvas canvas = new Canvas();
            canvas.setBitmap(ret);
            final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG |
                Paint.FILTER_BITMAP_FLAG);
            canvas.drawBitmap(src, 0, 0, paint);
            // DST_IN keeps the already drawn source pixels only where the mask is opaque, scaled
            // by the mask's alpha.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            canvas.drawBitmap(mask, 0, 0, paint);
            src = ret;
        }
        return (src);
    }

    public static List findThemePackages(Context context,
            PackageManager pm, String action) {
        // True only when the action ends with the first themePackages entry. Only then are
        // packages checked for theme resources instead of being listed outright.
        final boolean baseTheme = action.endsWith(ThemeManager.themePackages[0]);
        final List<ResolveInfo> apps = pm.queryIntentActivities(
            new Intent(action), 0);
        // A set removes duplicates when several components of one package match. The list order
        // follows set iteration, not query order.
        final HashSet pkgSet = new HashSet();
        for (ResolveInfo resolveInfo : apps) {
            String packageName = resolveInfo.resolvePackageName;
            if (packageName == null) {
                final ComponentInfo componentInfo = resolveInfo.activityInfo != null ?
                        resolveInfo.activityInfo : resolveInfo.serviceInfo;
                packageName = componentInfo.applicationInfo.packageName;
            }
            if (baseTheme && packageName != null) {
                try {
                    final Resources r = pm.getResourcesForApplication(packageName);
                    final int resArr = r.getIdentifier("cleanui_theme",
                        "array", packageName);
                    String[] strArr = null;
                    if (resArr != 0) {
                        strArr = r.getStringArray(resArr);
                    }
                    // A package without a usable name array is listed on its own if it has a raw
                    // "base_theme" or "cleanui_theme" resource.
                    if (strArr == null || strArr.length == 0) {
                        int resRaw = r.getIdentifier("base_theme",
                            "raw", packageName);
                        if (resRaw == 0) {
                            resRaw = r.getIdentifier("cleanui_theme",
                                "raw", packageName);
                        }
                        if (resRaw != 0)
                            pkgSet.add(packageName);
                        continue;
                    }
                    // Each array entry that resolves to a resource becomes its own "package/entry"
                    // id, so one package can yield several themes.
                    for (final String name : strArr) {
                        if (resolveResourceId(r, packageName, name, "raw") != 0)
                        pkgSet.add(new StringBuilder().append(packageName).
                                append('/').append(name).toString());
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    // A package that cannot be resolved is logged and skipped, and the scan goes
                    // on.
                    e.printStackTrace();
                }
            } else {
                pkgSet.add(packageName);
            }
        }
        final List list = new ArrayList();
        for (String pkgName : (HashSet<String>) pkgSet)
            list.add(pkgName);
        return (list);
    }

    public static int resolveResourceId(Resources res, String packageName,
            String name, String defType) {
        // "@drawable/foo" is looked up as name "foo" of type "drawable", while a plain "foo" uses
        // defType. "@foo" with no slash, or "@/foo" with the slash right after '@', returns 0.
        int type = 0;
        if (name.charAt(0) == '@') {
            int ofs = name.indexOf('/', 1);
            if (ofs <= 1 || ofs >= name.length())
                return (type);
            defType = name.substring(1, ofs);
            name = name.substring(ofs + 1);
        }
        type = res.getIdentifier(name, defType, packageName);
        return (type);
    }

    public static int findThemeIndex(Context context, String pkgName) {
        // The base theme id gives 0; otherwise only the first themePackages entry is tested,
        // lowercased, as a substring. A match also gives 0, and anything else gives -1.
        int themeType = -1;
        if (pkgName != null) {
            if (ThemeScanner.getBaseThemeId(context).equals(pkgName)) {
                themeType = 0;
            } else { /** not the base theme, may be others */
                for (int i = 0; i < 1; ++i) {
                    if (pkgName.contains(themePackages[i].toLowerCase())) {
                        themeType = i;
                        break;
                    }
                }
            }
        }
        return (themeType);
    }

    public ThemeIconPack createTheme(String pkgName, int type) {
        ThemeIconPack themePack = null;
        // Types 0, 2 and 3 build a ThemeIconPack and type 1 builds a ZipTheme. Any other type
        // returns null.
        switch (type) {
        case 0:
        case 2:
        case 3:
            themePack = new ThemeIconPack(this, context, pkgName, type);
            break;
        case 1:
            themePack = new ZipTheme(this, context, pkgName);
            break;
        }
        return (themePack);
    }
    /**
     * The scanning loops and findThemeIndex read only the first entry of this array.
     */
    public static final String[] themePackages = {
        "hk.com.dratero.android.THEME",
        "com.gau.go.launcherex.theme",
        "mobi.bbase.aimoxiu.THEME",
        "com.tencent.qqlauncher.THEME"
    };

    /** Whether getIcon falls back to the default theme for each index. */
    protected static final boolean fallbackFlags[] = {
        true,
        false,
        false,
        true,
        true,
        true,
        false,
        false,
        true,
        false,
        false,
        false,
        false,
        true,
        true,
        true,
        true,
        true,
        true,
        true,
        true,
        true,
        true,
        false
    };

    /**
     * Static, so loadDrawableIds fills one table that every instance shares.
     */
    private static final int drawableIds[] = new int[32];

}
