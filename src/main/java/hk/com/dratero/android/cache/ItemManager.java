/*
 * Keeps the launcher's items in memory, grouped by their exact class name, builds new items from
 * intents or database rows, and supplies their icon bitmaps through the inherited icon loader,
 * which is backed by a memory cache and a disk cache. Static component sets, built once from a
 * paired component table, decide which components count as system or ralvoto ones. That
 * classification is written as an int extra under LauncherApplication.dynamicIconKey on each
 * item's intent and picks the item's ClockIcons provider. Items read from the database while
 * ignoreDbIcons is set wait in pendingItems until their icons are rebuilt, and items in container
 * -200 are tracked in pendingAtoms as hidden. A weakly held ItemIconStore receives icon saves,
 * deletions and evicted drawables.
 */
package hk.com.dratero.android.cache;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import cn.belrotor.ioslikeui.graphics.BitmapUtils;
import cn.belrotor.theme.ThemeManager;

import hk.com.dratero.android.AppItemInfo;
import hk.com.dratero.android.AtomItemInfo;
import hk.com.dratero.android.BitmapIconDrawable;
import hk.com.dratero.android.BubbleTextView;
import hk.com.dratero.android.CalendarItemInfo;
import hk.com.dratero.android.CalendarShortcutInfo;
import hk.com.dratero.android.ClockIcons;
import hk.com.dratero.android.ClockItemInfo;
import hk.com.dratero.android.ClockShortcutInfo;
import hk.com.dratero.android.CustomItemInfo;
import hk.com.dratero.android.DockbarItemInfo;
import hk.com.dratero.android.RalvotoHomeFolderInfo;
import hk.com.dratero.android.RalvotoToolItemInfo;
import hk.com.dratero.android.FolderInfo;
import hk.com.dratero.android.IconSettings;
import hk.com.dratero.android.IconSource;
import hk.com.dratero.android.ItemInfo;
import hk.com.dratero.android.Launcher;
import hk.com.dratero.android.LauncherAppWidgetInfo;
import hk.com.dratero.android.LauncherApplication;
import hk.com.dratero.android.LauncherConfig;
import hk.com.dratero.android.R;
import hk.com.dratero.android.SearchHelper;
import hk.com.dratero.android.ShortcutInfo;
import hk.com.dratero.android.LauncherModel;
import hk.com.dratero.android.ToolbarAppsInfo;
import hk.com.dratero.android.TraversalMode;
import hk.com.dratero.android.WidgetDragHelper;
import hk.com.dratero.android.util.AppUtils;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

/**
 * Implements BitmapEvictionListener so that onEvicted can hand drawables dropped from the bitmap
 * cache to the icon store.
 */
public class ItemManager extends IconLoader implements BitmapEvictionListener {
    private static ItemManager instance;
    /**
     * Source components whose mapped target is ThemeManager.getComponentName(2). The set is static
     * so that isSystemComponent and resolveShortcutIntent work before any instance exists; the
     * constructor clears it and fills it again.
     */
    private final static HashSet systemComponents = new HashSet();
    /**
     * Source components whose mapped target is ThemeManager.getComponentName(5); only these can be
     * accepted by isRalvotoComponent.
     */
    private final static HashSet nonSystemComponents = new HashSet();
    /**
     * Source component to target component, read by loadComponentBitmap. An empty map is the
     * signal that loadComponentMappings has not run yet.
     */
    private final static HashMap componentMap = new HashMap();
    /**
     * Accepted ralvoto components. loadComponentMappings adds installed org.ralvoto entries, and
     * isRalvotoComponent adds the first component it is asked about, but only while the list is
     * still empty.
     */
    private static ArrayList ralvotoComponents = new ArrayList();
    /**
     * Intent predicates used for custom items. They are tried in insertion order, and
     * findCustomItem stops at the first one that matches.
     */
    private static ArrayList customItemFactories = new ArrayList();

    static {
        // The order of these two adds matters, because findCustomItem returns the result of the
        // first filter that matches and never tries the second.
        customItemFactories.add(new NeverIntentFilter());
        customItemFactories.add(new ActionMatchFilter());
    }

    private final int minCacheSize = 0;
    /**
     * 1024 * 1024 = 1048576. The same value sizes the disk cache directory and is the last
     * argument of ScrollListener.open.
     */
    private final int maxCacheSize = 1024 * 1024;
    /**
     * Guarded by diskLock. It is null when opening failed, after release deletes it, and after a
     * successful close.
     */
    private ScrollListener diskCache;
    private final Object diskLock = new Object();
    /**
     * Starts true. openDiskCache sets it to false after each open attempt, even one that failed,
     * and release sets it back to true just before reopening.
     */
    private boolean diskCacheClosed = true;
    private File cacheDir;
    /**
     * Key of the fallback bitmap that loadDefaultIcons stores and that loadDefaultIcon returns
     * when a requested key has no bitmap.
     */
    private String defaultIconKey = AppItemInfo.class.getName();
    /**
     * Held weakly, so every use reads get() and skips the call when the store has been collected.
     */
    private WeakReference callbackRef = null;
    private final Object itemsLock = new Object();
    /**
     * Class name to a list holding items of exactly that class, guarded by itemsLock. Each list
     * holds a single class, so the filters test only a list's first element to decide on the whole
     * list.
     */
    private final HashMap itemsByType = new HashMap();
    /**
     * Class name to the numeric id that createItemInfo switches on; a type missing from this map
     * produces no item.
     */
    private HashMap typeIds = new HashMap();
    /**
     * Persisted under the "ignoreDBIcon" preference. While it is true, saved items loaded from the
     * database are queued in pendingItems, so getCachedIcon will not use their stored icons.
     */
    private boolean ignoreDbIcons = false;
    /**
     * Items whose stored database icon must be bypassed. getCachedIcon skips them, and
     * removePendingItem clears ignoreDbIcons once the queue is empty.
     */
    private final ArrayList pendingItems = new ArrayList();
    /**
     * Hidden items in container -200. Its size is the count of hidden items and gives the next
     * cellX in addHiddenItem.
     */
    private final ArrayList pendingAtoms = new ArrayList();
    private boolean pendingEnabled = false;
    private ThemeManager cacheHelper = LauncherApplication.getThemeManager();
    private PackageManager packageManager;

    /**
     * Private, so the only way in is getInstance. The static collections are cleared first,
     * because resolveShortcutIntent may already have filled them from another context; emptying
     * componentMap lets loadComponentMappings run again. The cache configuration, with a memory
     * share of 0.15, is set before loadDefaultIcons stores the default bitmaps.
     */
    private ItemManager(LauncherApplication launcherApplication) {
        super(launcherApplication);

        packageManager = app.getPackageManager();
        componentMap.clear();
        systemComponents.clear();
        nonSystemComponents.clear();
        ralvotoComponents.clear();

        loadComponentMappings(app);

        cacheDir = BitmapCache.getDiskCacheDir(launcherApplication, "http", maxCacheSize);

        BitmapCacheConfig cacheParams = new BitmapCacheConfig(app, "ralvoto_thumbs");
        cacheParams.setMemoryCachePercent(0.15f);
        setCacheConfig(cacheParams);
        BitmapCache bc = getBitmapCache();
        // The eviction listener is attached only when the base class produced a bitmap cache.
        if (bc != null) {
            bc.setEvictionListener(this);
        }
        loadDefaultIcons();
        registerTypeIds();
    }

    /**
     * With reinit true the flag is forced on and persisted. Otherwise the stored value is read,
     * and it defaults to false when it was never written.
     */
    public void initIgnoreSetting(boolean reinit) {
        if (reinit) {
            setIgnoreDbIcon(true);
        } else {
            SharedPreferences prefs = app.getSharedPreferences("ignoreDBIconSetting", Context.MODE_PRIVATE);
            ignoreDbIcons = prefs.getBoolean("ignoreDBIcon", false);
        }
    }

    public final void setIgnoreDbIcon(boolean ignore) {
        ignoreDbIcons = ignore;
        SharedPreferences prefs = app.getSharedPreferences("ignoreDBIconSetting", Context.MODE_PRIVATE);
        // commit writes the preference synchronously before returning.
        prefs.edit().putBoolean("ignoreDBIcon", ignore).commit();
    }

    /**
     * Queues the item unless it is null, unsaved (id -1) or already queued. A ShortcutInfo that
     * has an icon resource is never queued.
     */
    private void addPendingItem(ItemInfo info) {
        if (info != null && info.getId() != -1 && !pendingItems.contains(info)) {
            if (!(info instanceof ShortcutInfo && ((ShortcutInfo)info).getIconResource() != null)) {
                synchronized (pendingItems) {
                    pendingItems.add(info);
                }
            }
        }
    }

    /**
     * When the flag is set and this removal empties the queue, ignoreDbIcons is cleared and
     * persisted, so later loads go back to using stored icons.
     */
    public final void removePendingItem(AtomItemInfo info) {
        if (pendingItems.contains(info)) {
            synchronized (pendingItems) {
                pendingItems.remove(info);
                if (ignoreDbIcons && pendingItems.size() <= 0) {
                    setIgnoreDbIcon(false);
                }
            }
        }
    }

    /**
     * Reloads the icons of queued items, but only while ignoreDbIcons is on. The loop runs over a
     * copy, so the queue can change during the loop. Items that already have a pending task, items
     * that are not atoms, and items rejected by isValidItem are skipped.
     */
    public void restorePendingItems() {
        if (ignoreDbIcons && pendingItems.size() > 0) {
            ArrayList items = (ArrayList)pendingItems.clone();
            Iterator i = items.iterator();
            while (i.hasNext()) {
                ItemInfo rsi = (ItemInfo)i.next();
                if (!hasPendingTask(rsi) && rsi instanceof AtomItemInfo && isValidItem((AtomItemInfo)rsi)) {
                    getItemDrawable(rsi, false);
                }
            }
        }
    }

    /**
     * True only for a ShortcutInfo in container -100 whose screen WidgetDragHelper.isNoTarget
     * accepts.
     */
    static boolean isDockShortcut(ItemInfo info) {
        return (info instanceof ShortcutInfo
                && info.getContainer() == -100
                && WidgetDragHelper.isNoTarget(info.getScreen()));
    }

    /**
     * Returns false only when the container is negative and not -200, the screen is at most
     * Launcher.cellCountDefault, and the item is either not a dock shortcut or sits on a dock
     * position. For example, a plain app item in container -100 on screen 0 is rejected, while
     * items in folders (container >= 0) and hidden items are always valid.
     */
    private boolean isValidItem(AtomItemInfo info) {
        long containerId = info.getContainer();
        if (containerId < 0) {
            if (containerId != -200) {
                if (!isFloatingItem(info)) {
                    int position = info.getScreen();
                    if (position <= Launcher.cellCountDefault
                            && (!isDockShortcut(info)
                                    || Launcher.isDockPosition(position))) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Stores the decorated default icon under defaultIconKey and the folder icon under the
     * FolderInfo class name. getIconById(3, null) must return a bitmap, because its width and
     * height are read right away to set FolderInfo's cell size.
     */
    public void loadDefaultIcons() {
        Bitmap defaultBm = BitmapFactory.decodeResource(app.getResources(), R.drawable.default_icon);
        Bitmap defaultIcon = app.decorateBitmap(defaultBm, 1, 0, null);
        putBitmap(defaultIconKey, defaultIcon);
        Bitmap folderIcon = app.getIconById(3, null);
        putBitmap(FolderInfo.class.getName(), folderIcon);
        FolderInfo.setCellSize(folderIcon.getWidth(), folderIcon.getHeight());
    }

    // Maps item class names to the type ids used when creating items
    private void registerTypeIds() {
        typeIds.put(AppItemInfo.class.getName(), 1);
        typeIds.put(RalvotoToolItemInfo.class.getName(), 3);
        typeIds.put(ShortcutInfo.class.getName(), 5);
        typeIds.put(CustomItemInfo.class.getName(), 6);
        typeIds.put(DockbarItemInfo.class.getName(), 8);
        typeIds.put(FolderInfo.class.getName(), 11);
        typeIds.put(RalvotoHomeFolderInfo.class.getName(), 12);
        typeIds.put(LauncherAppWidgetInfo.class.getName(), 15);
    }

    /**
     * A null type is taken from the intent's shortcut extra. The result is true only for the
     * CustomItemInfo type with an action that ends in SearchHelper.hubActionSuffix but is not
     * hubIntentAction itself. createItemInfo refuses to build items for such intents.
     */
    public static boolean isCustomItemIntent(String type, Intent intent) {
        if (intent != null) {
            if (type == null) {
                type = intent.getStringExtra("com.dratero.android.shortcut");
            }
            if (CustomItemInfo.class.getName().equals(type)) {
                String action = intent.getAction();
                if (action != null
                        && action.endsWith(SearchHelper.hubActionSuffix)
                        && !SearchHelper.hubIntentAction.equals(action)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Changes the given intent in place and returns it, or returns null when no shortcut type
     * could be resolved. For example, a ClockShortcutInfo extra becomes the ShortcutInfo type with
     * theme id 2, and a CalendarItemInfo extra becomes AppItemInfo with id 1. The designerInvalid
     * flag is added only when a type was resolved.
     */
    public static Intent resolveShortcutIntent(Context context, Intent intent, boolean designerInvalid) {
        // The default 2 is kept for ralvoto components and for both clock types; the system and
        // calendar branches change it to 1.
        int themeTypeId = 2;
        String shortcutType = null;
        // The mappings are loaded lazily here because this static method can run before the
        // constructor has loaded them.
        if (componentMap.size() <= 0) {
            loadComponentMappings(context);
        }
        String shortcutExtra = intent.getStringExtra("com.dratero.android.shortcut");
        // Without a shortcut extra, the type comes from the component. A system component maps to
        // AppItemInfo with id 1; the recorded ralvoto component maps to AppItemInfo keeping id 2.
        if (shortcutExtra == null || shortcutExtra.length() <= 0) {
            ComponentName component = intent.getComponent();
            if (isSystemComponent(component)) {
                shortcutType = AppItemInfo.class.getName();
                themeTypeId = 1;
            } else if (isRalvotoComponent(component)) {
                shortcutType = AppItemInfo.class.getName();
            }
        } else if (CalendarItemInfo.class.getName().equals(shortcutExtra)) {
            shortcutType = AppItemInfo.class.getName();
            themeTypeId = 1;
        } else if (CalendarShortcutInfo.class.getName().equals(shortcutExtra)) {
            shortcutType = ShortcutInfo.class.getName();
            themeTypeId = 1;
        } else if (ClockItemInfo.class.getName().equals(shortcutExtra)) {
            shortcutType = AppItemInfo.class.getName();
        } else if (ClockShortcutInfo.class.getName().equals(shortcutExtra)) {
            shortcutType = ShortcutInfo.class.getName();
        }
        if (shortcutType != null) {
            intent.putExtra("com.dratero.android.shortcut", shortcutType);
            intent.putExtra(LauncherApplication.dynamicIconKey, themeTypeId);
            if (designerInvalid) {
                intent.putExtra("com.dratero.android.designerInvalid", true);
            }
        } else {
            intent = null;
        }
        return intent;
    }

    /**
     * Walks every folder and returns the first one whose own container value equals the item's
     * container. An item with a negative container always gets null.
     */
    public FolderInfo findFolderFor(AtomItemInfo item) {
        long containerId = item.getContainer();
        ItemInfo folder;
        if (containerId >= 0) {
            Iterator it = getFolders().iterator();
            do {
                if (!it.hasNext()) {
                    return null;
                }
                folder = (ItemInfo)it.next();
            } while (folder.getContainer() != containerId);
            return (FolderInfo)folder;
        }
        return null;
    }

    public final ArrayList getAllItems() {
        // Passes no matcher, so every list accepted by AllItemsPredicate is copied whole.
        return filterItems(new AllItemsPredicate(this), null);
    }

    // Collects items of every type list whose first entry passes the predicate and, if given, the matcher
    private ArrayList filterItems(ItemPredicate predicate, ItemMatcher matcher) {
        ArrayList items = new ArrayList();
        synchronized (itemsLock) {
            Iterator values = itemsByType.values().iterator();
            while (values.hasNext()) {
                ArrayList list = (ArrayList)values.next();
                if (list != null && list.size() > 0) {
                    // A null predicate accepts every non-empty list and a null matcher copies the
                    // whole list. The result is a new list, but it holds the same item objects
                    // that the registry holds.
                    if (predicate == null || predicate.matches((ItemInfo)list.get(0))) {
                        if (matcher == null) {
                            items.addAll(list);
                        } else {
                            Iterator it = list.iterator();
                            while (it.hasNext()) {
                                ItemInfo item = (ItemInfo)it.next();
                                if (matcher.accepts(item)) {
                                    items.add(item);
                                }
                            }
                        }
                    }
                }
            }
        }
        return items;
    }

    /**
     * Container -200 is the value that addHiddenItem assigns to hidden items.
     */
    final boolean isFloatingItem(ItemInfo item) {
        return item.getContainer() == -200;
    }

    /**
     * A mode that matches no branch, null included, leaves both filters null, so every registered
     * item is returned.
     */
    public ArrayList getItemsByTraversal(TraversalMode mode, ItemInfo root) {
        ItemPredicate predicate = null;
        ItemMatcher matcher = null;

        if (TraversalMode.TRAVERSAL_ALL_SYSTEM.equals(mode)) {
            predicate = new SystemTraversalPredicate(this);
            matcher = new SystemTraversalMatcher(this);
        } else if (TraversalMode.TRAVERSAL_ALL_NON_SYSTEM.equals(mode)) {
            predicate = new NonSystemTraversalPredicate(this);
            matcher = new NonSystemTraversalMatcher(this);
        } else if (TraversalMode.TRAVERSAL_ALL_SHORTCUT.equals(mode)) {
            predicate = new ShortcutOrCustomFilter(this);
            matcher = new ShortcutTraversalMatcher(this);
        } else if (TraversalMode.TRAVERSAL_ALL_APP.equals(mode)) {
            predicate = new AppItemFilter(this);
            matcher = new AppTraversalMatcher(this);
        } else if (TraversalMode.TRAVERSAL_ALL.equals(mode)) {
            predicate = new AllTraversalPredicate(this);
            matcher = new AllTraversalMatcher(this);
        } else if (TraversalMode.TRAVERSAL_ASSIGNED_PAGE.equals(mode)) {
            predicate = new AssignedPageTraversalPredicate(this);
            matcher = new AssignedPageTraversalMatcher(this, root);
        }
        return filterItems(predicate, matcher);
    }

    /**
     * Unlike getItemsByTraversal, a null mode returns null here. Only the assigned-page mode
     * without subtree traversal builds its own result; every other mode goes through filterItems.
     */
    public ArrayList getAtomsByTraversal(TraversalMode mode, AtomItemInfo info, boolean includeHidden, boolean traverseSubtree) {
        if (mode == null) {
            return null;
        }
        ItemPredicate predicate = null;
        ItemMatcher matcher = null;
        ArrayList items = null;

        if (TraversalMode.TRAVERSAL_ALL_SYSTEM.equals(mode)) {
            predicate = new AtomSystemTraversalPredicate(this);
            matcher = new AtomSystemTraversalMatcher(this, includeHidden);
        } else if (TraversalMode.TRAVERSAL_ALL_NON_SYSTEM.equals(mode)) {
            predicate = new AtomNonSystemTraversalPredicate(this);
            matcher = new AtomNonSystemTraversalMatcher(this, includeHidden);
        } else if (TraversalMode.TRAVERSAL_ALL_SHORTCUT.equals(mode)) {
            predicate = new ShortcutOrCustomFilter(this);
            matcher = new AtomShortcutTraversalMatcher(this, includeHidden);
        } else if (TraversalMode.TRAVERSAL_ALL_APP.equals(mode)) {
            predicate = new AppItemFilter(this);
            matcher = new AtomAppTraversalMatcher(this, includeHidden);
        } else if (TraversalMode.TRAVERSAL_ALL.equals(mode)) {
            predicate = new AtomAllTraversalPredicate(this);
            matcher = new AtomAllTraversalMatcher(this, includeHidden);
        } else if (TraversalMode.TRAVERSAL_ASSIGNED_PAGE.equals(mode)) {
            predicate = new AtomAssignedPageTraversalPredicate(this, traverseSubtree);
            matcher = new AtomAssignedPageTraversalMatcher(this, includeHidden, traverseSubtree, info);
            if (!traverseSubtree) {
                // Folders are expanded into their contained items
                items = new ArrayList();
                synchronized (itemsLock) {
                    Iterator i = itemsByType.values().iterator();
                    while(i.hasNext()) {
                        ArrayList list = (ArrayList) i.next();
                        if(list != null && list.size() > 0) {
                            if (predicate == null || predicate.matches((ItemInfo) list.get(0))) {
                                Iterator j = list.iterator();
                                while(j.hasNext()) {
                                    ItemInfo item = (ItemInfo)j.next();
                                    if (matcher.accepts(item)) {
                                        if (item instanceof FolderInfo) {
                                            // Only one level is expanded, and a folder's items are
                                            // added without being passed through the matcher.
                                            items.addAll(((FolderInfo)item).getItems());
                                        } else {
                                            items.add(item);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                return items;
            }
        }
        return filterItems(predicate, matcher);
    }

    /**
     * Looks only in lists whose first element is an AtomItemInfo. A hit ends the scan of that
     * list, but later lists are still scanned, so with duplicate ids the last match found is
     * returned. Returns null when nothing matches.
     */
    public final AtomItemInfo findAtomById(long id) {
        AtomItemInfo item = null;
        synchronized (itemsLock) {
            Iterator i = itemsByType.values().iterator();
            while(i.hasNext()) {
                ArrayList list = (ArrayList)i.next();
                if(list == null || list.size() <= 0 || !(list.get(0) instanceof AtomItemInfo)) {
                    continue;
                }
                Iterator j = list.iterator();
                do {
                    if (!j.hasNext()) {
                        break;
                    }
                    ItemInfo info = (ItemInfo)j.next();
                    if (info.getId() == id) {
                        item = (AtomItemInfo)info;
                        break;
                    }
                } while(true);
            }
        }
        return item;
    }

    public final ArrayList getShortcutItems() {
        return filterItems(new ShortcutItemFilter(this), new ShortcutItemsMatcher(this));
    }

    public final ArrayList getAllItemsList() {
        return filterItems(new AllItemsListPredicate(this), null);
    }

    public final ArrayList getVisibleItems() {
        return filterItems(new VisibleItemsPredicate(this), new VisibleItemsMatcher(this));
    }

    public final ArrayList getItemsOnHome() {
        return filterItems(new HomeItemsPredicate(this), new HomeItemsMatcher(this));
    }

    public final ArrayList getItemsOnDesktop() {
        return filterItems(new DesktopItemsPredicate(this), new DesktopItemsMatcher(this));
    }

    public final ArrayList getItemsOnDock() {
        return filterItems(new DockItemsPredicate(this), new DockItemsMatcher(this));
    }

    /**
     * Lists are chosen with instanceof on their first element, so lists of DockbarItemInfo
     * subclasses are included too. The same holds for getShortcuts, getAppItems, getAtomItems and
     * getFolders below.
     */
    public final ArrayList getDockbarItems() {
        ArrayList items = new ArrayList();
        synchronized (itemsLock) {
            Iterator values = itemsByType.values().iterator();
            while (values.hasNext()) {
                ArrayList list = (ArrayList)values.next();
                if (list != null && list.size() > 0) {
                    ItemInfo rootItem = (ItemInfo)list.get(0);
                    if (rootItem instanceof DockbarItemInfo) {
                        items.addAll(list);
                    }
                }
            }
        }
        return items;
    }

    public final ArrayList getShortcuts() {
        ArrayList items = new ArrayList();
        synchronized (itemsLock) {
            Iterator values = itemsByType.values().iterator();
            while (values.hasNext()) {
                ArrayList list = (ArrayList)values.next();
                if (list != null && list.size() > 0) {
                    ItemInfo rootItem = (ItemInfo)list.get(0);
                    if (rootItem instanceof ShortcutInfo) {
                        items.addAll(list);
                    }
                }
            }
        }
        return items;
    }

    /**
     * Returns the first AppItemInfo, including subclasses, whose intent AppUtils.intentsEqual
     * considers equal to the given one, or null.
     */
    public AppItemInfo findAppItem(Intent intent) {
        if (intent == null) return null;
        synchronized (itemsLock) {
            Iterator values = itemsByType.values().iterator();
            while (values.hasNext()) {
                ArrayList list = (ArrayList)values.next();
                if (list != null && list.size() > 0 && list.get(0) instanceof AppItemInfo) {
                    Iterator items = list.iterator();
                    while(items.hasNext()) {
                        ItemInfo info = (ItemInfo)items.next();
                        if (AppUtils.intentsEqual(intent, info.getIntent())) {
                            return (AppItemInfo)info;
                        }
                    }
                }
            }
        }
        return null;
    }

    public final ArrayList getAppItems() {
        ArrayList items = new ArrayList();
        synchronized (itemsLock) {
            Iterator values = itemsByType.values().iterator();
            while (values.hasNext()) {
                ArrayList list = (ArrayList)values.next();
                if (list != null && list.size() > 0) {
                    ItemInfo rootItem = (ItemInfo)list.get(0);
                    if (rootItem instanceof AppItemInfo) {
                        items.addAll(list);
                    }
                }
            }
        }
        return items;
    }

    public final ArrayList getAtomItems() {
        ArrayList items = new ArrayList();
        synchronized (itemsLock) {
            Iterator values = itemsByType.values().iterator();
            while (values.hasNext()) {
                ArrayList list = (ArrayList)values.next();
                if (list != null && list.size() > 0) {
                    ItemInfo rootItem = (ItemInfo)list.get(0);
                    if(rootItem instanceof AtomItemInfo) {
                        items.addAll(list);
                    }
                }
            }
        }
        return items;
    }

    public final ArrayList getAllAtomItemsList() {
        return filterItems(new AllAtomItemsPredicate(this), null);
    }

    public final ArrayList getFolders() {
        ArrayList items = new ArrayList();
        synchronized (itemsLock) {
            Iterator values = itemsByType.values().iterator();
            while (values.hasNext()) {
                ArrayList list = (ArrayList)values.next();
                if (list != null && list.size() > 0 && list.get(0) instanceof FolderInfo) {
                    items.addAll(list);
                }
            }
        }
        return items;
    }

    /**
     * Searches only the list for exact AppItemInfo items. The do-while leaves item null when
     * nothing matched. Only the cached icon is dropped; the item itself stays registered.
     */
    public void removeAppItem(Intent intent) {
        if (intent == null) {
            return;
        }
        ItemInfo item = null;
        synchronized (itemsLock) {
            ArrayList list = (ArrayList)itemsByType.get(AppItemInfo.class.getName());
            if (list != null) {
                Iterator i = list.iterator();
                do {
                    if(!i.hasNext()) {
                        item = null;
                        break;
                    }
                    item = (ItemInfo)i.next();
                } while(!AppUtils.intentsEqual(item.getIntent(), intent));
            }
        }
        if (item != null) {
            removeFromCache(item);
        }
    }

    /**
     * Steps run in this order: saved atoms leave the pending queue, the load task is cancelled, a
     * folder deletes its contents, the item leaves its exact-class list and the hidden list, its
     * cached icon is dropped, and for saved items the store deletes the stored icon. Unsaved items
     * (id -1) have no stored icon to delete.
     */
    public void removeItem(ItemInfo item) {
        if (item != null) {
            if (item.getId() != -1 && item instanceof AtomItemInfo) {
                removePendingItem((AtomItemInfo)item);
            }
            cancelTask(item);
            if (item instanceof FolderInfo) {
                ((FolderInfo)item).deleteAllItems();
            }
            ArrayList list;
            synchronized (itemsLock) {
                list = (ArrayList)itemsByType.get(item.getClass().getName());
                if (list != null) {
                    list.remove(item);
                }
            }
            if (pendingAtoms.contains(item)) {
                removePendingAtom((AtomItemInfo)item);
            }
            removeFromCache(item);
            if (item.getId() != -1) {
                ItemIconStore callback = getCallback();
                if (callback != null) {
                    callback.deleteIcon(app, item);
                }
            }
        }
    }

    /**
     * Each list is emptied before the map is cleared. The hidden list and pendingEnabled are also
     * reset, and the cache is cleared asynchronously. pendingItems is left as it is.
     */
    public void clearItems() {
        synchronized (itemsLock) {
            Iterator i = itemsByType.values().iterator();
            while (i.hasNext()) {
                ArrayList list = (ArrayList)i.next();
                list.clear();
            }
            itemsByType.clear();
        }
        clearPending();
        clearCacheAsync();
    }

    public ArrayList getWidgetItems() {
        return filterItems(new WidgetItemFilter(this), null);
    }

    /**
     * Runs only when the theme enables dockbar icons. Each matching item has its cache entry
     * dropped and its drawable reloaded, without being queued in pendingItems.
     */
    public void restoreDockbarItems() {
        if (LauncherApplication.getThemeManager().isDockbarIconsEnabled()) {
            ArrayList items = filterItems(new DockbarRestorePredicate(this), new StaticItemFilter(this));
            if (items != null) {
                Iterator it = items.iterator();
                while (it.hasNext()) {
                    ItemInfo rsi = (ItemInfo)it.next();
                    updateItem(rsi, false, true);
                }
            }
        }
    }

    public ArrayList getRalvotoItems() {
        return filterItems(new RalvotoItemsPredicate(this), new ExtraTypeFilter(this));
    }

    /**
     * Skipped in edit mode and when the theme disables ralvoto icons.
     */
    public void restoreRalvotoItems() {
        if (!Launcher.isEditMode() && LauncherApplication.getThemeManager().isRalvotoIconsEnabled()) {
            ArrayList list = getRalvotoItems();
            Iterator i = list.iterator();
            while (i.hasNext()) {
                ItemInfo rsi = (ItemInfo)i.next();
                updateItem(rsi, false, true);
            }
        }
    }

    public static boolean isSystemComponent(ComponentName component) {
        return (component != null && systemComponents.contains(component));
    }

    // Only the first installed ralvoto component (or one recorded earlier) counts
    public static boolean isRalvotoComponent(ComponentName component) {
        if (component != null && nonSystemComponents.contains(component)) {
            if(ralvotoComponents.contains(component)) {
                return true;
            }
            // This query changes static state: when loading found no installed ralvoto component,
            // the first non-system component asked about becomes the only accepted one.
            if(ralvotoComponents.size() == 0) {
                ralvotoComponents.add(component);
                return true;
            }
        }
        return false;
    }

    /**
     * The empty-map guard means this runs once per process, or again after the constructor clears
     * the map. The config's defaultIconMap is preferred; the resource array is used otherwise, and
     * only that array is recycled afterwards.
     */
    private static void loadComponentMappings(Context context) {
        if (componentMap.size() <= 0) {
            TypedArray array = LauncherConfig.getInstance(context).defaultIconMap;
            ArrayList toolbarApps = ToolbarAppsInfo.getComponentNames(context);
            boolean recycleArray = false;

            if (array == null) {
                array = context.getResources().obtainTypedArray(R.array.default_icon_map);
                recycleArray = true;
            }
            ComponentName systemComponent = ThemeManager.getComponentName(2);
            ComponentName ralvotoComponent = ThemeManager.getComponentName(5);
            int count = array.length();
            // The array holds pairs of flattened component names: source, then mapped target
            for(int i = 0; i < count; i += 2) {
                String key = array.getString(i);
                String value = array.getString(i + 1);
                ComponentName keyComponent = ComponentName.unflattenFromString(key);
                ComponentName valueComponent = ComponentName.unflattenFromString(value);
                // Every entry must be a valid flattened component name, because
                // unflattenFromString returns null for anything else and equals is then called on
                // null.
                if (valueComponent.equals(systemComponent)) {
                    systemComponents.add(keyComponent);
                } else if (valueComponent.equals(ralvotoComponent)) {
                    nonSystemComponents.add(keyComponent);
                    // Only org.ralvoto keys whose package is installed are recorded.
                    // NameNotFoundException means the package is missing, and the entry is then
                    // skipped.
                    if (key.contains("org.ralvoto")) {
                        try {
                            if (context.getPackageManager().getPackageInfo(keyComponent.getPackageName(), PackageManager.GET_META_DATA) != null) {
                                ralvotoComponents.add(keyComponent);
                            }
                        } catch (PackageManager.NameNotFoundException e) {
                        }
                    }
                }
                // The mapping is dropped when its target is one of the toolbar apps, unless the
                // key is an org.ralvoto component, which is always kept.
                if (!containsComponent(context, toolbarApps, valueComponent) || key.contains("org.ralvoto")) {
                    componentMap.put(keyComponent, valueComponent);
                }
            }
            if (recycleArray) {
                array.recycle();
            }
        }
    }

    public boolean hasComponentMapping(ComponentName component) {
        return componentMap.containsKey(component);
    }

    /**
     * Returns false for a null or empty list; otherwise it returns true on the first equal
     * component.
     */
    private static boolean containsComponent(Context context, ArrayList components, ComponentName component) {
        if(components != null && components.size() > 0) {
            Iterator i = components.iterator();
            do {
                if(!i.hasNext()) {
                    break;
                }
                ComponentName other = (ComponentName)i.next();
                if(component.equals(other)) {
                    return true;
                }
            } while(true);
        }
        return false;
    }

    /**
     * The first call creates the instance; later calls ignore their argument and return that
     * instance.
     */
    public static ItemManager getInstance(LauncherApplication launcherApplication) {
        if (instance == null) {
            instance = new ItemManager(launcherApplication);
        }
        return instance;
    }

    public void setCallback(ItemIconStore callback) {
        callbackRef = new WeakReference(callback);
    }

    /**
     * bitmapsByKey is inherited. A null key gives null, and a key with no bitmap falls back to the
     * default icon, which may itself be missing and give null.
     */
    @Override
    public Bitmap loadDefaultIcon(String key) {
        Bitmap bitmap = null;
        if(key == null) {
            bitmap = null;
        } else {
            bitmap = (Bitmap)bitmapsByKey.get(key);
            if(bitmap == null && !key.equals(defaultIconKey)) {
                bitmap = (Bitmap)bitmapsByKey.get(defaultIconKey);
            }
        }
        return bitmap;
    }

    /**
     * True when the type is CustomItemInfo, some predicate matches the intent, and a registered
     * custom item already matches the same predicate. createItemInfo then returns null instead of
     * creating a second item of that kind.
     */
    private boolean matchesCustomItem(String shortcutType, Intent intent) {
        if (CustomItemInfo.class.getName().equals(shortcutType)) {
            Iterator factories = customItemFactories.iterator();
            while (factories.hasNext()) {
                IntentPredicate filter = (IntentPredicate)factories.next();
                if (filter.matchesIntent(intent) && hasCustomItem(filter)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Only the first predicate that matches the intent is used. If no registered custom item
     * satisfies it, the result is null even when a later predicate would have found one.
     */
    public ItemInfo findCustomItem(Intent intent) {
        Iterator factories = customItemFactories.iterator();
        while (factories.hasNext()) {
            IntentPredicate filter = (IntentPredicate)factories.next();
            if (filter.matchesIntent(intent)) {
                return findCustomItemInfo(filter);
            }
        }
        return null;
    }

    private ItemInfo findCustomItemInfo(IntentPredicate intentFilter) {
        synchronized (itemsLock) {
            ArrayList list = (ArrayList)itemsByType.get(CustomItemInfo.class.getName());
            if (list != null && list.size() > 0) {
                Iterator items = list.iterator();
                while (items.hasNext()) {
                    ItemInfo info = (ItemInfo)items.next();
                    if (intentFilter.matchesIntent(info.getIntent())) {
                        return info;
                    }
                }
            }
            return null;
        }
    }

    private boolean hasCustomItem(IntentPredicate intentFilter) {
        synchronized (itemsLock) {
            ArrayList list = (ArrayList)itemsByType.get(CustomItemInfo.class.getName());
            if (list != null && list.size() > 0) {
                Iterator items = list.iterator();
                while (items.hasNext()) {
                    ItemInfo info = (ItemInfo)items.next();
                    if (intentFilter.matchesIntent(info.getIntent())) {
                        return true;
                    }
                }
            }
            return false;
        }
    }

    /**
     * A missing type defaults to AppItemInfo and is written back into the intent. An unknown type,
     * a custom item that already exists and a custom hub intent all give null, and nothing is
     * registered. Every item that is created is registered in itemsByType before it is returned.
     */
    private ItemInfo createItemInfo(Intent intent, ContentValues values) {
        ItemInfo newItem = null;
        String shortcutType = intent.getStringExtra("com.dratero.android.shortcut");
        if (shortcutType == null || shortcutType.length() == 0) {
            shortcutType = AppItemInfo.class.getName();
            intent.putExtra("com.dratero.android.shortcut", shortcutType);
        }
        Integer typeId = (Integer)typeIds.get(shortcutType);
        if (typeId != null) {
            if (matchesCustomItem(shortcutType, intent) || isCustomItemIntent(shortcutType, intent)) {
                return newItem;
            }
            switch (typeId) {
                case 1: {
                    if (values != null) {
                        newItem = new AppItemInfo(values);
                    } else {
                        newItem = new AppItemInfo(intent);
                    }
                    break;
                }
                case 3: {
                    if (values != null) {
                        newItem = new RalvotoToolItemInfo(values);
                    } else {
                        newItem = new RalvotoToolItemInfo(intent);
                    }
                    break;
                }
                case 5: {
                    // Shortcuts without el_intent_key get the current time in milliseconds as a
                    // string under that key.
                    if (!intent.hasExtra("el_intent_key")) {
                        intent.putExtra("el_intent_key", String.valueOf(System.currentTimeMillis()));
                    }
                    if (values != null) {
                        newItem = new ShortcutInfo(values);
                    } else {
                        newItem = new ShortcutInfo(intent);
                    }
                    break;
                }
                case 6: {
                    if (values != null) {
                        newItem = new CustomItemInfo(values);
                    } else {
                        newItem = new CustomItemInfo(intent);
                    }
                    break;
                }
                case 8: {
                    if (values != null) {
                        newItem = new DockbarItemInfo(values);
                    } else {
                        newItem = new DockbarItemInfo(intent);
                    }
                    break;
                }
                case 11: {
                    if (values != null) {
                        newItem = new FolderInfo(values);
                    } else {
                        newItem = new FolderInfo(intent);
                    }
                    break;
                }
                case 12: {
                    if (values != null) {
                        newItem = new RalvotoHomeFolderInfo(values);
                    } else {
                        newItem = new RalvotoHomeFolderInfo(intent);
                    }
                    break;
                }
                case 15: {
                    if (values != null) {
                        newItem = new LauncherAppWidgetInfo(values);
                    } else {
                        newItem = new LauncherAppWidgetInfo(intent);
                    }
                    break;
                }
                default:
                    break;
            }
            if (newItem != null) {
                // An item built from ContentValues gets this intent object. An item built from an
                // intent with no dynamicIconKey extra is classified by assignItemPage, which
                // writes that extra.
                if (values != null) {
                    newItem.setIntent(intent);
                } else if (!intent.hasExtra(LauncherApplication.dynamicIconKey) && newItem instanceof AtomItemInfo) {
                    assignItemPage((AtomItemInfo)newItem);
                }
                if (callbackRef != null) {
                    ItemIconStore container = (ItemIconStore)callbackRef.get();
                    if (container != null) {
                        newItem.setStoreRef(container);
                    }
                }
                addItemToMap(newItem);
            }
        }
        return newItem;
    }

    private void addItemToMap(ItemInfo item) {
        synchronized (itemsLock) {
            String viewType = item.getClass().getName();
            ArrayList list = (ArrayList)itemsByType.get(viewType);
            if (list == null) {
                list = new ArrayList();
                itemsByType.put(viewType, list);
            }
            list.add(item);
        }
    }

    /**
     * The copy gets id -1, marking it as unsaved, and is registered beside the original. A
     * CloneNotSupportedException gives null.
     */
    public ItemInfo cloneItem(ItemInfo item) {
        ItemInfo clone = null;
        if (item != null) {
            try {
                clone = item.copyItem();
                if (clone != null) {
                    clone.setId(-1);
                    addItemToMap(clone);
                }
            } catch (CloneNotSupportedException e) {
            }
        }
        return clone;
    }

    public ItemInfo createItemFromIntent(Intent intent) {
        ItemInfo newItem = null;
        if (intent != null) {
            newItem = createItemInfo(intent, null);
        }
        return newItem;
    }

    /**
     * Needs both the intent and the values. For saved atoms, those in container -200 join the
     * hidden list, and those loaded while ignoreDbIcons is on join pendingItems.
     */
    public ItemInfo createItemFromCursor(Intent intent, Cursor cursor, ContentValues values) {
        ItemInfo newItem = null;
        if (intent != null && values != null) {
            newItem = createItemInfo(intent, values);
            if (newItem != null) {
                if (cursor != null) {
                    newItem.loadFromCursor(app, cursor, values);
                }
                if (newItem instanceof AtomItemInfo) {
                    if (newItem.getId() != -1) {
                        if (isFloatingItem(newItem)) {
                            addPendingAtom((AtomItemInfo)newItem);
                        }
                        if (ignoreDbIcons) {
                            addPendingItem(newItem);
                        }
                    }
                    AtomItemInfo atomInfo = (AtomItemInfo)newItem;
                    // A true designerInvalid flag clears the icon override, which persists null
                    // settings and reclassifies the item. The extra is then removed, so it is not
                    // kept in the item's intent.
                    if (intent.hasExtra("com.dratero.android.designerInvalid")) {
                        if (intent.getBooleanExtra("com.dratero.android.designerInvalid", false)) {
                            setItemOverride(atomInfo, null);
                        }
                        intent.removeExtra("com.dratero.android.designerInvalid");
                    }
                    // When the theme has custom icons and the item has no icon settings, it is
                    // reclassified. Otherwise its provider comes from the int already in the
                    // intent; a value of 0 gives a null provider.
                    if (cacheHelper.hasCustomIcons() && atomInfo.getIconSettings() == null) {
                        assignItemPage(atomInfo);
                    } else {
                        IconSource style = getIntentStyle(newItem.getIntent());
                        ((AtomItemInfo)newItem).setIconProvider(style);
                    }
                }
            }
        }
        return newItem;
    }

    public ArrayList getWidgetList() {
        return filterItems(new WidgetItemFilter(this), null);
    }

    public ArrayList getVisibleFolders() {
        return filterItems(new VisibleFoldersPredicate(this), new VisibleFoldersMatcher(this));
    }

    @Override
    protected String getCacheKey(ItemInfo item) {
        String key = null;
        // The instanceof check fails only for null. Items with equal hash codes share one cache
        // entry.
        if(item instanceof ItemInfo) {
            key = String.valueOf(item.hashCode());
        }
        return key;
    }

    public BitmapIconDrawable getItemDrawable(ItemInfo item, boolean loadOnly) {
        return getOrLoadIcon(item, null, loadOnly);
    }

    /**
     * The view's tag must be an ItemInfo. When getIcon is true, this class's getIcon is used;
     * otherwise folders use the base getIcon and other items go through getOrLoadIcon with the
     * view.
     */
    public void applyItemIcon(BubbleTextView view, boolean getIcon) {
        if(view != null) {
            Object tag = view.getTag();
            if(tag != null && tag instanceof ItemInfo) {
                ItemInfo info = (ItemInfo)tag;
                if (getIcon) {
                    applyIcon(getIcon(info), info, view);
                } else if (info instanceof FolderInfo) {
                    applyIcon(super.getIcon(info), info, view);
                } else {
                    getOrLoadIcon(info, view, false);
                }
            }
        }
    }

    @Override
    public BitmapIconDrawable getIcon(ItemInfo item) {
        return super.getIcon(item);
    }

    @Override
    public Bitmap loadIconBitmap(ItemInfo item) {
        Bitmap bm = null;
        if(item != null) {
            bm = item.loadIconWithFallback(app, this);
            // Pinned atoms get a grayscale 4444 copy. If that conversion returns null, the colored
            // bitmap is kept.
            if(bm != null && item instanceof AtomItemInfo && ((AtomItemInfo)item).isPinned()) {
                Bitmap grayBm = AppUtils.grayscaleCopy4444(bm);
                if(grayBm != null) {
                    bm = grayBm;
                }
            }
        }
        return bm;
    }

    public String getResolveLabel(ResolveInfo info) {
        String label = null;
        if(info == null) {
            label = null;
        } else {
            label = info.loadLabel(packageManager).toString();
            // Falls back to the activity's class name when the label is null.
            if(label == null) {
                label = info.activityInfo.name;
            }
        }
        return label;
    }

    public String getIntentLabel(Intent intent) {
        String label = null;
        if(intent == null) {
            label = null;
        } else {
            label = getResolveLabel(packageManager.resolveActivity(intent, 0));
        }
        return label;
    }

    /**
     * Returns null when no activity resolves or when drawing the icon throws OutOfMemoryError or
     * IllegalArgumentException.
     */
    public Bitmap getIntentIcon(Intent intent) {
        ResolveInfo info = packageManager.resolveActivity(intent, 0);
        if(info != null) {
            try {
                return AppUtils.drawableToBitmap(info.loadIcon(packageManager));
            } catch (OutOfMemoryError outOfMemoryError) {
            } catch (IllegalArgumentException illegalArgumentException) {
            }
        }
        return null;
    }

    /**
     * Uses the toolbar component found for the item's intent. The themed icon is tried first, then
     * a drawable looked up by the component's theme type id; any exception from that lookup leaves
     * the result null.
     */
    public Bitmap loadItemIcon(AtomItemInfo item) {
        Bitmap bm = null;
        if(item != null) {
            Intent intent = item.getIntent();
            ComponentName component = ToolbarAppsInfo.findComponent(app, intent);
            if(component != null) {
                bm = app.getIconForComponent(component, item);
                if(bm == null) {
                    try {
                        int themeTypeId = ToolbarAppsInfo.getThemeTypeId(component.getClassName());
                        bm = app.getDrawableBitmap(themeTypeId, item, component);
                    } catch (Exception e) {
                    }
                }
            }
        }
        return bm;
    }

    public Bitmap loadIntentBitmap(Intent intent, AtomItemInfo item) {
        Bitmap bm = null;
        // Themed component icons are not looked up under the default theme; the icon resolved by
        // the package manager is used then or whenever the theme has none.
        if(!LauncherApplication.defaultTheme) {
            bm = loadComponentBitmap(intent.getComponent(), item);
        }
        if(bm == null) {
            bm = getIntentIcon(intent);
        }
        return bm;
    }

    public Bitmap loadAtomBitmap(AtomItemInfo item) {
        // The item must have an intent. Unlike loadIntentBitmap, the theme is tried whatever
        // LauncherApplication.defaultTheme says.
        Bitmap bm = loadComponentBitmap(item.getIntent().getComponent(), item);
        if(bm == null) {
            bm = getIntentIcon(item.getIntent());
        }
        return bm;
    }

    // Falls back to the mapped component when the theme has no icon for the component itself
    public Bitmap loadComponentBitmap(ComponentName component, AtomItemInfo item) {
        Bitmap bm = null;

        if(component == null) {
            bm = null;
        } else if(!cacheHelper.hasComponent(component)) {
            // For example, if component A is not in the theme but componentMap maps A to B and B
            // is in the theme, B's icon is drawn for the item; if B is missing too, the result is
            // null.
            ComponentName mappedComponent = (ComponentName)componentMap.get(component);
            if(mappedComponent != null && cacheHelper.hasComponent(mappedComponent)) {
                bm = app.getIconForComponent(mappedComponent, item);
            }
        } else {
            bm = app.getIconForComponent(component, item);
        }
        return bm;
    }

    public Bitmap wrapIconBitmap(AtomItemInfo item, Bitmap bm) {
        Bitmap wrapedBm = null;
        if(bm == null) {
            wrapedBm = null;
        } else {
            Intent intent = item.getIntent();
            // The decoration id is the hash of the intent's URI, so equal intents always get the
            // same decoration variant.
            int themeTypeId = intent.toUri(0).hashCode();
            wrapedBm = app.decorateBitmap(bm, themeTypeId, 0, item);
        }
        return wrapedBm;
    }

    public Bitmap loadFallbackBitmap(AtomItemInfo item) {
        Bitmap bm = null;
        Intent intent = item.getIntent();
        if(intent != null) {
            bm = loadComponentBitmap(intent.getComponent(), item);
            // Only the icon resolved by the package manager is decorated; a themed icon is
            // returned as it is. That resolved icon can be null when it goes into decorateBitmap.
            if(bm == null) {
                bm = getIntentIcon(intent);
                int themeTypeId = intent.toUri(0).hashCode();
                bm = app.decorateBitmap(bm, themeTypeId, 0, item);
            }
        }
        return bm;
    }

    private ItemIconStore getCallback() {
        ItemIconStore callback = null;
        if (callbackRef != null) {
            callback = (ItemIconStore)callbackRef.get();
        }
        return callback;
    }

    /**
     * Drops the cached icon of the view's item and then loads it again through applyItemIcon.
     */
    public void refreshItemView(BubbleTextView view) {
        Object tag = view.getTag();
        if(tag instanceof ItemInfo) {
            ItemInfo item = (ItemInfo)tag;
            removeFromCache(item);
            applyItemIcon(view, false);
        }
    }

    /**
     * Cancels any running load, optionally queues the item so its stored icon is bypassed, drops
     * the cache entry and requests a new drawable.
     */
    public void updateItem(ItemInfo item, boolean reloadItems, boolean loadOnly) {
        cancelTask(item);
        if (reloadItems) {
            addPendingItem(item);
        }
        removeFromCache(item);
        getItemDrawable(item, loadOnly);
    }

    public void renameItem(AtomItemInfo info, String newLabel) {
        // Passes true to queue the item, so the icon is rebuilt with the new label rather than
        // read from the database.
        info.setCustomTitle(newLabel, true);
        updateItem(info, true, true);
    }

    /**
     * Saves only when ItemInfo.putIconBitmap reports success; the intent URI is stored in the same
     * values.
     */
    public void setItemIcon(AtomItemInfo item, Bitmap icon) {
        if (icon != null) {
            ContentValues cv = new ContentValues();
            if (ItemInfo.putIconBitmap(cv, icon)) {
                cv.put("intent", item.getIntent().toUri(0));
                saveItemValues(item, cv);
            }
        }
    }

    public void saveItemValues(ItemInfo item, ContentValues values) {
        ItemIconStore callback = getCallback();
        if (callback != null) {
            // Saved items are stored under their own id; unsaved ones (id -1) go through
            // saveIconWithId with the value 100L.
            if (item.getId() != -1) {
                callback.saveIcon(item, values);
            } else {
                callback.saveIconWithId(item, values, 100L);
            }
        }
    }

    /**
     * Returns null when the icon store has been collected or was never set.
     */
    public Bitmap getCursorBitmap(Cursor cursor, int itemType) {
        Bitmap cursorBm = null;
        ItemIconStore callback = getCallback();
        if (callback != null) {
            cursorBm = callback.loadIconFromCursor(cursor, itemType);
        }
        return cursorBm;
    }

    // Returns the stored icon only when it matches the current icon width
    public Bitmap getCachedIcon(ItemInfo item) {
        Bitmap icon = null;
        if(item != null) {
            long id = item.getId();
            // Unsaved items and items still in pendingItems never read the database. An
            // OutOfMemoryError while loading leaves the result null.
            if(id != -1 && !pendingItems.contains(item)) {
                ItemIconStore callback = getCallback();
                if(callback != null) {
                    Bitmap dbIcon = null;
                    try {
                        dbIcon = callback.loadIconById(id);
                    }
                    catch (OutOfMemoryError e) {
                    }
                    if(dbIcon != null && dbIcon.getWidth() == AppUtils.getIconWidth()) {
                        icon = dbIcon;
                    }
                }
            }
        }
        return icon;
    }

    @Override
    protected void initCache() {
        super.initCache();
        // The disk cache is opened only after the base class has initialized its caches.
        openDiskCache();
    }

    private void openDiskCache() {
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        // A failed open leaves diskCache null but still clears diskCacheClosed. notifyAll then
        // wakes any thread waiting on diskLock.
        synchronized (diskLock) {
            try {
                diskCache = ScrollListener.open(cacheDir, 1, 1, maxCacheSize);
            }
            catch (IOException e) {
                diskCache = null;
            }
            diskCacheClosed = false;
            diskLock.notifyAll();
        }
    }

    @Override
    public void release() {
        // Acts only on an open cache: deletes it and opens a new, empty one. This thread already
        // holds diskLock, and Java monitors are reentrant, so openDiskCache's own synchronized
        // block does not block.
        synchronized (diskLock) {
            if(diskCache != null && !diskCache.isClosed()) {
                try {
                    diskCache.delete();
                } catch (IOException e) {
                }
                diskCache = null;
                diskCacheClosed = true;
                openDiskCache();
            }
        }
    }

    @Override
    protected void flushCache() {
        super.flushCache();
        synchronized (diskLock) {
            // IOException from flush is ignored.
            if(diskCache != null) {
                try {
                    diskCache.flush();
                } catch (IOException e) {
                }
            }
        }
    }

    @Override
    protected void closeCache() {
        super.closeCache();
        synchronized (diskLock) {
            if(diskCache != null) {
                try {
                    // diskCache is set to null only after close succeeds; if close throws, the
                    // reference is kept.
                    if(!diskCache.isClosed()) {
                        diskCache.close();
                        diskCache = null;
                    }
                } catch (IOException e) {
                }
            }
        }
    }

    @Override
    protected void applyIcon(BitmapIconDrawable drawable, ItemInfo item, BubbleTextView view) {
        if (item != null && drawable != null) {
            // The drawable is marked as held by the cache for the duration of this method and
            // released at its end.
            setCacheHeld(drawable, true);
            // A placeholder is shown only on the given view and never spreads to folder icons or
            // other views.
            if (drawable instanceof PlaceholderBitmap) {
                if (view != null) {
                    view.setBitmapDrawable(drawable);
                }
            } else if (view != null) {
                view.setBitmapDrawable(drawable);
                if (item instanceof AtomItemInfo) {
                    FolderInfo folder = findFolderFor((AtomItemInfo)item);
                    // When the item sits on the first page of its folder, passing a null drawable
                    // makes the folder's views refresh their icon state.
                    if (folder != null && folder.isOnFirstPage((AtomItemInfo)item)) {
                        setItemDrawable((ItemInfo)folder, (BitmapIconDrawable)null);
                    }
                }
            } else {
                // With no view, the drawable goes to every view of the item through
                // setItemDrawable.
                setItemDrawable(item, drawable);
            }
            setCacheHeld(drawable, false);
        }
    }

    /**
     * For atoms, every view gets the drawable and the containing folder is marked for redraw. If
     * the atom is on the folder's first page, edit mode only refreshes the folder views; otherwise
     * the folder's cached icon is dropped and loaded again. For folders, a null drawable makes
     * each view call refreshIconState.
     */
    public void setItemDrawable(ItemInfo item, BitmapIconDrawable drawable) {
        ArrayList views = item.getViews();
        if (item instanceof AtomItemInfo) {
            if (views != null && drawable != null) {
                Iterator i = views.iterator();
                while(i.hasNext()) {
                    BubbleTextView view = (BubbleTextView)i.next();
                    view.setBitmapDrawable(drawable);
                }
            }
            FolderInfo folder = findFolderFor((AtomItemInfo)item);
            if (folder != null) {
                folder.setRedrawNeeded(true);
                if (folder.isOnFirstPage((AtomItemInfo)item)) {
                    if (Launcher.isEditMode()) {
                        setItemDrawable((ItemInfo)folder, (BitmapIconDrawable)null);
                    } else {
                        removeFromCache((ItemInfo)folder);
                        getItemDrawable(folder, false);
                    }
                }
            }
        } else if (item instanceof FolderInfo) {
            if (views != null && views != null) {
                Iterator i = views.iterator();
                while (i.hasNext()) {
                    BubbleTextView view = (BubbleTextView)i.next();
                    if (drawable != null) {
                        view.setBitmapDrawable(drawable);
                    } else {
                        view.refreshIconState();
                    }
                }
            }
        }
    }

    /**
     * Marks every folder for redraw, then drops and reloads its cached icon without queueing it.
     */
    public void reloadFolders() {
        Iterator i = getFolders().iterator();
        while (i.hasNext()) {
            ItemInfo item = (ItemInfo)i.next();
            ((FolderInfo)item).setRedrawNeeded(true);
            updateItem(item, false, true);
        }
    }

    public boolean updateFolder(FolderInfo folder) {
        boolean deleted = false;
        // Locked or empty folders are torn down via removeItem, and true reports that.
        if (folder.isLocked() || folder.isEmpty()) {
            removeItem(folder);
            deleted = true;
        }
        return deleted;
    }

    /**
     * Only shrinks, never enlarges, and keeps the aspect ratio. For example, 200x100 with limits
     * 96x96 gives a scale of min(0.48, 0.96) = 0.48, so about 96x48. A non-positive limit returns
     * the bitmap unchanged.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int maxWidth, int maxHeight) {
        if (bitmap == null) {
            return null;
        }
        if (maxWidth > 0 && maxHeight > 0) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            if (width > maxWidth || height > maxHeight) {
                float scale = Math.min((float)maxWidth / width, (float)maxHeight / height);
                bitmap = AppUtils.scaleBitmap(bitmap, scale);
            }
        }
        return bitmap;
    }

    @Override
    public void onEvicted(BitmapIconDrawable drawable) {
        // Evicted drawables are passed to the store only while it is still reachable.
        if (callbackRef != null) {
            ItemIconStore store = (ItemIconStore)callbackRef.get();
            if (store != null) {
                store.putIcon(drawable);
            }
        }
    }

    /**
     * Enabling with no hidden items forces the flag to false. For example, setPendingEnabled(true)
     * with an empty pendingAtoms leaves it false, and with three hidden items sets it true.
     */
    public void setPendingEnabled(boolean enabled) {
        if (enabled && pendingAtoms.size() <= 0) {
            pendingEnabled = false;
        } else if (pendingEnabled != enabled) {
            pendingEnabled = enabled;
        }
    }

    public boolean isPendingEnabled() {
        return pendingEnabled;
    }

    public void addPendingAtom(AtomItemInfo item) {
        // Adds without checking for duplicates.
        synchronized (pendingAtoms) {
            pendingAtoms.add(item);
        }
    }

    public void removePendingAtom(AtomItemInfo item) {
        synchronized (pendingAtoms) {
            pendingAtoms.remove(item);
        }
    }

    public void clearPending() {
        synchronized (pendingAtoms) {
            pendingAtoms.clear();
        }
        pendingEnabled = false;
    }

    /**
     * Searches only app-typed lists and returns the first item whose intent component equals the
     * given one. Every item examined must have an intent.
     */
    private AtomItemInfo findItemByComponent(ComponentName component) {
        if (component != null) {
            Iterator it = getAppItems().iterator();
            while (it.hasNext()) {
                AtomItemInfo item = (AtomItemInfo)it.next();
                ComponentName itemComponent = item.getIntent().getComponent();
                if (component.equals(itemComponent)) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * Hides the item: it moves to the garden (container -200), after the items already there.
     */
    public void addHiddenItem(AtomItemInfo item) {
        if (!isFloatingItem(item)) {
            // The cellX is the hidden count taken before this item is added, so with 3 hidden
            // items the new one gets cellX 3.
            item.setCellX(getHiddenCount());
            item.setScreen(0);
            item.setContainer(-200L);
            addPendingAtom(item);
            LauncherModel.updateItemInDatabase(item);
        }
    }

    /**
     * Shows the item again; its place on the pages is given when it is put back there.
     */
    public void removeHiddenItem(AtomItemInfo item) {
        if (isFloatingItem(item)) {
            removePendingAtom(item);
            // Container -100 is restored; cellX and screen are left as addHiddenItem set them.
            item.setContainer(-100L);
            LauncherModel.updateItemInDatabase(item);
        }
    }

    public int getHiddenCount() {
        return pendingAtoms.size();
    }

    /**
     * The task strip's apps: those started from the launcher, most recent first.
     */
    public ArrayList getItemList() {
        ArrayList items = new ArrayList();
        Iterator it = getAtomItems().iterator();
        while (it.hasNext()) {
            ItemInfo item = (ItemInfo) it.next();
            // No sorting happens here: the result keeps the order of getAtomItems and holds
            // non-hidden atoms whose taskbar order is 0 or more.
            if (item.getTaskbarOrder() >= 0 && !isFloatingItem(item)) {
                items.add(item);
            }
        }
        return items;
    }

    /**
     * Returns the live list rather than a copy, so changes made by the caller change the
     * hidden-item state.
     */
    public ArrayList getPendingAtoms() {
        return pendingAtoms;
    }

    public int getPendingCount() {
        return pendingAtoms.size();
    }

    public LauncherAppWidgetInfo findWidgetById(int appWidgetId) {
        Iterator it = filterItems(new AppWidgetItemFilter(this), null).iterator();
        while (it.hasNext()) {
            // The cast assumes AppWidgetItemFilter accepts only LauncherAppWidgetInfo lists.
            LauncherAppWidgetInfo item = (LauncherAppWidgetInfo)((ItemInfo) it.next());
            if (item.getAppWidgetId() == appWidgetId) {
                return item;
            }
        }
        return null;
    }

    /**
     * Returns null when no app item has the component or that item is not in a folder.
     */
    public String getFolderTitle(ComponentName component) {
        String title = null;
        AtomItemInfo item = findItemByComponent(component);
        if (item != null) {
            FolderInfo fi = findFolderFor(item);
            if (fi != null) {
                title = fi.getLabel();
            }
        }
        return title;
    }

    public void reset() {
        // Loading is disabled first, then items and pending state are cleared, and finally the
        // cache is closed asynchronously.
        setLoadingDisabled(true);
        clearItems();
        closeCacheAsync();
    }

    // Reuses the given bitmap when its size matches, otherwise allocates a new one
    public static Bitmap createRoundedBitmap(Bitmap image, int width, int height, int radius, int color) {
        Bitmap bitmap;
        if (image != null && image.getWidth() == width && image.getHeight() == height) {
            // A reused bitmap is cleared to transparent before drawing, and it must be mutable,
            // because eraseColor throws on immutable bitmaps.
            image.eraseColor(Color.TRANSPARENT);
            bitmap = image;
        } else {
            bitmap = BitmapUtils.createEmptyBitmap(width, height, Bitmap.Config.ARGB_8888);
        }

        if (bitmap == null) {
            return null;
        }
        Canvas canvas = new Canvas();
        canvas.setBitmap(bitmap);

        RectF rect = new RectF(0, 0, width, height);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(color);
        // The same radius is used for both corner axes, and the rectangle fills the whole bitmap.
        canvas.drawRoundRect(rect, radius, radius, paint);

        return bitmap;
    }

    /**
     * Persists the settings through the callbacks holder. A null override reclassifies the item,
     * and the item is always queued so its stored icon is bypassed.
     */
    public void setItemOverride(AtomItemInfo item, IconSettings settings) {
        item.setIconSettings(settings);
        app.getCallbacksHolder().saveIconSettings(item, settings);
        if (settings == null) {
            assignItemPage(item);
        }
        addPendingItem(item);
    }

    /**
     * System components get state 1. An intent that already carries the extra but matches neither
     * kind is reset to 0. Items that fit no case are left unchanged.
     */
    public void assignItemPage(AtomItemInfo item) {
        Intent intent = item.getIntent();
        if (isSystemComponent(intent.getComponent())) {
            setItemState(item, 1);
        } else if (isRalvotoComponent(intent.getComponent())) {
            // An ralvoto item gets state 2 only when no ralvoto item exists yet or it is already one
            // of them; otherwise it gets 0. Non-matching items that carry the extra are reset to
            // 0.
            ArrayList selected = getRalvotoItems();
            if (selected.size() <= 0 || selected.contains(item)) {
                setItemState(item, 2);
            } else {
                setItemState(item, 0);
            }
        } else if(intent.hasExtra(LauncherApplication.dynamicIconKey)) {
            setItemState(item, 0);
        }
    }

    // State 2 is exclusive: setting it resets every other ralvoto item to 0
    public void setItemState(AtomItemInfo item, int newPageId) {
        Intent intent = item.getIntent();
        // A missing extra reads as 0.
        int oldPageId = intent.getIntExtra(LauncherApplication.dynamicIconKey, 0);
        if (oldPageId != newPageId) {
            // Only 1 and 2 are stored; 0 or any other value removes the extra. For example, giving
            // item X state 2 while Y is a ralvoto item sets Y to 0 and reloads Y; that nested call
            // with 0 does not recurse any further.
            if (newPageId > 0 && newPageId <= 2) {
                intent.putExtra(LauncherApplication.dynamicIconKey, newPageId);
                if (newPageId == 2) {
                    ArrayList selected = getRalvotoItems();
                    if (selected != null) {
                        Iterator it = selected.iterator();
                        while(it.hasNext()) {
                            ItemInfo other = (ItemInfo) it.next();
                            if (other != item) {
                                setItemState((AtomItemInfo)other, 0);
                                updateItem(other, true, true);
                            }
                        }
                    }
                }
            } else {
                intent.removeExtra(LauncherApplication.dynamicIconKey);
            }
        }
        // These steps run even when the state did not change: the item is queued, and its provider
        // is set from ClockIcons.getProvider, which is called with 0 as well.
        addPendingItem(item);
        IconSource iconProvider = ClockIcons.getProvider(newPageId);
        item.setIconProvider(iconProvider);
    }

    public static IconSource getIntentStyle(Intent intent) {
        int intentFlag = getIntentFlag(intent);
        // A flag of 0, including an intent with no extra, gives a null provider instead of calling
        // ClockIcons.getProvider(0).
        return (intentFlag == 0) ? null : ClockIcons.getProvider(intentFlag);
    }

    public static int getIntentFlag(Intent intent) {
        int intentFlag = 0;
        if (intent.hasExtra(LauncherApplication.dynamicIconKey)) {
            intentFlag = intent.getIntExtra(LauncherApplication.dynamicIconKey, 0);
        }
        return intentFlag;
    }
}
