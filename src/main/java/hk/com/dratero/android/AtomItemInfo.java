/*
 * Base model for launchable items that can carry a custom title, a custom icon path or rule-based
 * icon settings, a pinned flag and a delegate IconSource. Icon loading branches on
 * LauncherApplication.hasCustomIcons(): with it on, icons come from iconSettings.originPath and
 * can be rendered through an IconRule; with it off, they come from customIconPath. Changes to the
 * title, icon path and taskbar order are written through ItemManager.saveItemValues. Click history
 * lives in a user-clicks content provider: recordClick inserts rows and triggers throttled
 * pruning, and computeUsageScore turns recent clicks into a per-day rate that getScore caches.
 */
package hk.com.dratero.android;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.text.format.Time;

import cn.belrotor.lib.IconRule;
import cn.belrotor.theme.ThemeManager;

import hk.com.dratero.android.cache.ItemManager;
import hk.com.dratero.android.ui.ios.IconUris;
import hk.com.dratero.android.util.LogUtils;

import java.util.ArrayList;

public class AtomItemInfo extends ItemInfo implements IconSource {

    public static final Parcelable.Creator CREATOR = new ItemInfoCreator(AtomItemInfo.class);

    AtomItemInfo() {
        super();
        this.customTitle = "";
        this.customIconPath = "";
        this.iconProvider = null;
    }

    /**
     * Time of the last delete done by pruneClicks, shared by every instance; zero makes the next
     * call prune unconditionally.
     */
    static private long lastPruneTime = 0;

    /** Page within its folder, when the item is in one. */
    int page;

    /** Set for shortcuts the user made (CustomShortcutInfo). */
    protected boolean customShortcut;

    /** Whether the icon shows its unread count. */
    private boolean showBadge = true;
    
    public AtomItemInfo(ContentValues atomCV) {
        super(atomCV);
        this.pinned = false;
    }
    
    public AtomItemInfo(Intent icon) {
        super(icon);
        this.pinned = false;
    }

    @Override
    public void loadFromCursor(LauncherApplication launcher, Cursor cursor, ContentValues cv) {
        super.loadFromCursor(launcher, cursor, cv);
        
        // assign custom icon
        Integer colIdx = cv.getAsInteger("customIconPath");
        String uri = cursor.getString(colIdx);
        // A null column keeps whatever path the item already holds.
        if (uri != null) {
            this.customIconPath = uri;
        }

        // With custom icons on, the callbacks holder loads this item's icon settings as part of
        // reading the row.
        if (LauncherApplication.hasCustomIcons()) {
            launcher.getCallbacksHolder().loadSettings(this);
        }

        // assign custom title
        colIdx = cv.getAsInteger("customTitle");
        String title = cursor.getString(colIdx);
        // Empty titles are ignored, so getLabel keeps falling back to the default title.
        if (title != null && title.length() > 0) {
            customTitle = title;
        }
    }
    
    /**
     * Builds a MAIN/LAUNCHER intent for the component and stores the runtime class name of this
     * object in the com.dratero.android.shortcut extra.
     */
    final void setLauncherIntent(ComponentName component, int flags) {
        // Set intent.
        this.intent = new Intent("android.intent.action.MAIN");
        this.intent.addCategory("android.intent.category.LAUNCHER");
        this.intent.setComponent(component);
        this.intent.setFlags(flags);
        this.intent.putExtra("com.dratero.android.shortcut", this.getClass().getName());
    }

    @Override
    public void readFromParcel(Parcel p) {
        // Must read exactly what writeToParcel wrote, in the same order: an optional icon-settings
        // block, the custom title, the icon path and a one-element pinned array. Because the block
        // depends on hasCustomIcons, both sides must see the same mode.
        super.readFromParcel(p);
        if (LauncherApplication.hasCustomIcons()) {
            if (iconSettings == null) {
                iconSettings = new IconSettings();
            }
            iconSettings.originPath = p.readString();
            iconSettings.iconName = p.readInt();
            iconSettings.iconRule = p.readInt();
            // The three flags travel as one boolean array in cover, shadow, fillet order.
            boolean a[] = new boolean[3];
            p.readBooleanArray(a);
            iconSettings.hasCover = a[0];
            iconSettings.hasShadow = a[1];
            iconSettings.cutFillet = a[2];
        } 
        customTitle = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(p);
        this.customIconPath = p.readString();
        boolean[] pinnedParcelArray = new boolean[1];
        p.readBooleanArray(pinnedParcelArray);
        this.pinned = pinnedParcelArray[0];
        // The provider is not written to the parcel; it is rebuilt from the intent that the
        // superclass has just read.
        iconProvider = ItemManager.getIntentStyle(intent);
    }
    
    @Override
    public void writeToParcel(Parcel p, int flags) {
        super.writeToParcel(p, flags);
        // Missing settings are created with defaults, so a settings block is always written in
        // custom-icons mode and the reader stays in step.
        if (LauncherApplication.hasCustomIcons()) {
            if (iconSettings == null) {
                iconSettings = new IconSettings();
            }
            p.writeString(iconSettings.originPath);
            p.writeInt(iconSettings.iconName);
            p.writeInt(iconSettings.iconRule);
            boolean a[] = new boolean[3];
            a[0] = iconSettings.hasCover;
            a[1] = iconSettings.hasShadow;
            a[2] = iconSettings.cutFillet;
            p.writeBooleanArray(a);
        }
        TextUtils.writeToParcel(customTitle, p, flags);
        p.writeString(this.customIconPath);
        // A one-element array, matching the one readFromParcel reads back.
        boolean[] pinnedParcelArray = { pinned };
        p.writeBooleanArray(pinnedParcelArray);
    }
    
    @Override
    void putValues(ContentValues cv) {
        super.putValues(cv);
        return;
    }
    
    @Override
    void putLayoutValues(ContentValues cv, long pageId, int x, int y) {
        super.putLayoutValues(cv, pageId, x, y);
        // Both the default and the custom title are written, so the stored row keeps them apart; a
        // null title is stored as a null column.
        String title = (this.getDefaultTitle() != null) ? this.getDefaultTitle() : null;
        cv.put("title", title);

        title = (this.getCustomTitle() != null) ? this.getCustomTitle() : null;
        cv.put("customTitle", title);

        // The icon path is only added when non-empty; otherwise the column is left out of these
        // values.
        if (customIconPath != null && customIconPath.length() > 0) {
            cv.put("customIconPath",
                    this.customIconPath);
        }
        cv.put("iconType", 1);
    }
    
    /**
     * Builds icon settings and stores them through the callbacks holder. A null rule means theme
     * defaults: a fixed rule value, the theme's layout type as the icon name, and no cover, fillet
     * or shadow. When the field is null, the new object is only passed to saveSettings and is not
     * assigned here.
     */
    public final void applyIconRule(LauncherApplication launcher, IconRule iconRule, String uri) {
        IconSettings iconSettings;
        
        iconSettings = this.iconSettings;
        if (iconSettings == null) {
            iconSettings = new IconSettings();
        }
        if (iconRule == null) {
            iconSettings.iconRule = 3;
            iconSettings.iconName = ThemeManager.getInstance(launcher).getLayoutType();
            iconSettings.hasCover = false;
            iconSettings.cutFillet = false;
            iconSettings.hasShadow = false;
        } else {
            IconSettings.copyFromRule(iconRule, iconSettings);
        }
        // The uri becomes the origin path in both cases; loadCustomIcon and loadPackageIcon read
        // the image from it.
        iconSettings.originPath = uri;
        launcher.getCallbacksHolder().saveSettings(this, iconSettings);
    }
    
    /**
     * Returns the input unchanged unless custom icons are on and settings exist. If rendering
     * throws, the error is printed and the unrendered bitmap is returned.
     */
    public Bitmap applyIconRuleToBitmap(Bitmap bitmap) {
        Bitmap iconBmp = bitmap;
        if (LauncherApplication.hasCustomIcons() && iconBmp != null && iconSettings != null) {
            IconRule iconRule = new IconRule();
            IconSettings.applyToRule(iconSettings, iconRule);
            try {
                iconBmp = LauncherApplication.renderWithRule(iconBmp, iconRule);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return iconBmp;
    }

    /**
     * With custom icons off, this loads a cached copy of customIconPath. With them on, it loads
     * originPath and renders it through the stored rule. It returns null when the path for the
     * current mode is missing.
     */
    protected Bitmap loadCustomIcon(LauncherApplication launcher, ItemManager im) {

        Bitmap bitmap = null;
        if (!LauncherApplication.hasCustomIcons()) {
            if (customIconPath != null && customIconPath.length() > 0) {
                bitmap = IconUris.loadCachedIcon(launcher, customIconPath);
            }
        } else {
            if (iconSettings == null || iconSettings.originPath == null) {
                return null;
            }
            IconRule iconRule = new IconRule();
            IconSettings.applyToRule(iconSettings, iconRule);
            bitmap = IconUris.loadIcon(launcher, iconSettings.originPath);
            if (bitmap != null) {
                try {
                    bitmap = LauncherApplication.renderWithRule(bitmap, iconRule);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return bitmap;
    }

    /**
     * Here the fallback is the custom icon alone; AppItemInfo overrides this with the cache and
     * default chain.
     */
    @Override
    public Bitmap loadIconWithFallback(LauncherApplication launcher, ItemManager im) {
        return loadCustomIcon(launcher, im);
    }

    /**
     * Unlike loadCustomIcon, this returns the raw image without applying the icon rule, and it
     * uses IconUris.loadIcon in both modes.
     */
    protected Bitmap loadPackageIcon(LauncherApplication launcher, ItemManager im) {
        Bitmap bitmap = null;
        if (LauncherApplication.hasCustomIcons()) {
            if (iconSettings == null || iconSettings.originPath == null) {
                return null;
            }
            return IconUris.loadIcon(launcher, iconSettings.originPath);
        } else {
            if (customIconPath != null && customIconPath.length() > 0) {
                bitmap = IconUris.loadIcon(launcher, customIconPath);
            }
        }

        return bitmap;
    }

    public Bitmap getIconOrDefault(LauncherApplication launcher, ItemManager im) {

        return this.loadPackageIcon(launcher, im);
    }
    
    public String getCustomIconPath() {
        return this.customIconPath;
    }

    /**
     * A null uri changes nothing. When id is -1 the new path is kept in memory only, with no
     * database write.
     */
    public void setCustomIconPath(String uri) {
        if (uri != null) {
            this.customIconPath = uri;
            if (id != -1) {
                ContentValues cv = new ContentValues();
                cv.put("customIconPath", this.customIconPath);
                ItemManager.getInstance((LauncherApplication) null).saveItemValues(this, cv);
            }
        }
    }
    
    /**
     * A score of -1 means not yet computed; the first call computes and stores it, and later calls
     * return the stored value.
     */
    @Override
    public double getScore(Context context) {
        if (score == -1) {
            score = computeUsageScore(context);
        }
        return score;
    }
    
    /**
     * Clicks per day since the later of the install time and one month ago. For example, 15 clicks
     * over a 30-day range gives 86400000 * 15 / 2592000000 = 0.5. This is a double division, so a
     * zero range gives Infinity, or NaN when there are no clicks.
     */
    public double computeUsageScore(Context context) {
        ContentResolver cr = context.getContentResolver();

        // Query for clicks over the last month
        Time time = new Time();
        time.setToNow();
        // normalize rolls the year back when the month drops below January.
        time.month -= 1;
        time.normalize(false);
        long oneMonthAgo = time.toMillis(false);
        // For apps installed less than a month ago, the window starts at install time, so days
        // before the install do not dilute the rate.
        long earliest = installTime > oneMonthAgo ? installTime : oneMonthAgo;
        
        Cursor c = cr.query(UserClicksUris.userClicksNotifyUri, new String[] { "clickTime" }, "clickTime>=? and intent=?", new String[] {
                String.valueOf(earliest), intent.toUri(0) }, null);

        // Get a time stamp which times are relative to
        time.setToNow();
        // Now is taken again after the query, so the range spans the whole queried window.
        long totalRange = time.toMillis(false) - earliest;
        
        int numClicks = c.getCount();
        c.close();
        return (MILLIS_PER_DAY * numClicks * 1.0) / totalRange;
    }
    
    /**
     * -1 clears the order, and the cleared value is persisted like any other order.
     */
    public void resetTaskbarOrder(Context context) {
        taskbarOrder = -1;
        persistTaskbarOrder(context);
    }

    void setTaskbarOrder(Context context, long order) {
        taskbarOrder = order;
        persistTaskbarOrder(context);
    }

    /**
     * Stores the time as the taskbar order, then starts an AtomItemLoadThread with the same time
     * on a new thread.
     */
    void updateAndPrune(Context context, long time) {
        setTaskbarOrder(context, time);
        new AtomItemLoadThread(this, context, time).start();
    }

    /**
     * Inserts one click row keyed by the intent URI and then calls pruneClicks with the 30-day
     * window; that prune is itself throttled. An intent without a component stores an empty
     * package name.
     */
    static void recordClick(Context context, Intent intent, long ts) {
        ContentValues cv = new ContentValues();
        ContentResolver cr = context.getContentResolver();
        String pkgName = (intent.getComponent() == null) ? "" : intent
                .getComponent().getPackageName();
        
        cv.put("intent", intent.toUri(0));
        cv.put("package", pkgName);
        cv.put("clickTime", ts);

        // A failed insert is only logged; pruning still runs.
        Uri retval = cr.insert(UserClicksUris.userClicksNoNotifyUri, cv);
        if (retval == null) {
            LogUtils.logError("ItemInfo", "FAILED on Increasing user click!");
        }

        // Drop clicks older than the history window
        pruneClicks(context, MAX_CLICK_HISTORY_DURATION);
    }

    private void persistTaskbarOrder(Context context) {
        ContentValues cv = new ContentValues();
        cv.put("taskbarOrder", taskbarOrder);
        ItemManager im = ItemManager.getInstance((LauncherApplication) null);
        im.saveItemValues(this, cv);
    }

    /**
     * Prunes at most once per maxDuration * PRUNE_FREQ in this process. With the 30-day window
     * that is every 36 days, so rows up to about 66 days old can remain between prunes.
     */
    static void pruneClicks(Context context, long maxDuration) {
        ContentResolver cr = context.getContentResolver();

        Time time = new Time();
        time.setToNow();
        long now = time.toMillis(false);
        if (lastPruneTime != 0
                && now - lastPruneTime < maxDuration * PRUNE_FREQ)
            return;
        lastPruneTime = now;

        // Retain only clicks within maxDuration
        cr.delete(UserClicksUris.userClicksNotifyUri, "clickTime<?", new String[] { String
                .valueOf(now - maxDuration) });
    }
    
    @Override
    public final void setTitle(String title, boolean persist) {
        // While a custom title is set, incoming default titles are dropped rather than stored.
        if (!hasCustomTitle()) {
            super.setTitle(title, persist);
        }
    }
    
    @Override
    public String getLabel() {
        return hasCustomTitle() ? getCustomTitle() : getDefaultTitle();
    }

    /**
     * The superclass label, which bypasses the custom-title override in getLabel.
     */
    public String getDefaultTitle() {
        return super.getLabel();
    }

    public boolean hasCustomTitle() {
        return customTitle != null && customTitle.length() > 0;
    }

    public void setCustomTitle(CharSequence customtitle, boolean persist) {
        // Null or empty input keeps the current custom title, so this cannot clear it; with
        // persist set, the current value is still written.
        if (customtitle != null && customtitle.length() > 0) {
            customTitle = customtitle;
        }

        if (persist) {
            ContentValues cv = new ContentValues();
            cv.put("customTitle", customTitle.toString());
            ItemManager.getInstance((LauncherApplication) null).saveItemValues(this, cv);
        }
    }

    public String getCustomTitle() {
        return customTitle.toString();
    }

    public void setIconSettings(IconSettings iconRuleSetting) {
        this.iconSettings = iconRuleSetting;
    }

    public IconSettings getIconSettings() {
        return iconSettings;
    }
    
    public void setShowBadge(boolean showBadge) {
        this.showBadge = showBadge;
    }

    public boolean isShowBadge() {
        return showBadge;
    }

    /**
     * The page of the folder the item is in.
     */
    public int getScreenIndex() {
        return page;
    }

    public void setScreenIndex(int page) {
        this.page = page;
    }

    /**
     * An item counts once in its folder's size.
     */
    public int getWeight() {
        return 1;
    }

    public boolean isPinned() {
        return pinned;
    }

    public void setPinned(boolean pinned) {
        // Does nothing when the value is unchanged. A redraw through updateItem only happens when
        // the item has views or sits on its folder's first page.
        if (this.pinned == pinned) return;
        this.pinned = pinned;
        ArrayList cb = getViews();
        ItemManager im = ItemManager.getInstance((LauncherApplication) null);
        FolderInfo folder = im.findFolderFor(this);

        if (cb != null || (folder != null && folder.isOnFirstPage(this))) {
            im.updateItem(this, false, true);
        }
    }

    /**
     * The user's title; when it is empty, getLabel uses the default title.
     */
    private CharSequence customTitle = "";
    /**
     * Used only in custom-icons mode; it is null until it is loaded, set or created during
     * parceling.
     */
    protected IconSettings iconSettings; // icon rule parameters
    protected String customIconPath = "";
    private boolean pinned;
    /**
     * Delegate for the IconSource methods; while it is null, isEnabled is false and both icon
     * getters return null.
     */
    private IconSource iconProvider = null;

    private static final double MILLIS_PER_DAY = ((double) 86400000);
    private static final long MAX_CLICK_HISTORY_DURATION = (long) 60
            * 60 * 24 * 30 * 1000; // 30 days
    private static final double PRUNE_FREQ = 1.2; // prune at most once per PRUNE_FREQ * history duration

    public Bitmap getOverlayIcon() {
        return null;
    }
    
    @Override
    public boolean isEnabled() {
        return this.iconProvider != null ? iconProvider.isEnabled() : false;
    }
    
    @Override
    public Bitmap getIcon(LauncherApplication launcher) {
        return this.iconProvider != null ? iconProvider.getIcon(launcher) : null;
    }
    
    @Override
    public Bitmap drawIcon(LauncherApplication launcher, Bitmap icon) {
        return this.iconProvider != null ? iconProvider.drawIcon(launcher, icon) : null;
    }
    
    public void setIconProvider(IconSource iconProvider) {
        this.iconProvider = iconProvider;
    }

    public IconSource getIconProvider() {
        return iconProvider;
    }

    public void setUseAltIcon(boolean altIcon) {
        this.useAltIcon = altIcon;
    }
    
    public boolean isUseAltIcon() {
        return useAltIcon;
    }
    
    /**
     * Passed to ClockIcons to pick which icon variant it loads.
     */
    private boolean useAltIcon;
    
    /**
     * Both loaders return null unless the provider is enabled; this one asks ClockIcons for the
     * decorated form.
     */
    public Bitmap loadAltIcon(LauncherApplication launcher, ItemManager im) {
        return this.isEnabled() ? ClockIcons.loadDecoratedIcon(launcher, im, this, this.isUseAltIcon()) : null;
    }
    
    public Bitmap loadProxyIcon(LauncherApplication launcher, ItemManager im) {
        return this.isEnabled() ? ClockIcons.loadIcon(launcher, im, this, this.isUseAltIcon()) : null;
    }
}
