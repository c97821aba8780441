/*
 * Loads the launcher's apps and items on the caller's thread and queues their binding. run
 * decides, from mode and the static LauncherModel.isLoaded flag, whether to rebuild before
 * binding. loadAllApps refills model.shortcutManager from the package manager. loadWorkspace
 * rebuilds model.dbWriter's items from the favorites provider, and builds and queues a save of a
 * default layout when the table yields nothing. bindWorkspace then posts the ItemManager's items
 * to the callbacks through model.taskQueue. The stopped flag, set by cancel from another thread,
 * is checked between steps and per cursor row, and resolveCallbacks checks it again when the
 * queued binding runs.
 */
package hk.com.dratero.android;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.XmlResourceParser;
import android.database.Cursor;

import hk.com.dratero.android.cache.ItemManager;
import hk.com.dratero.android.util.LogUtils;

import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Loads the items of the favorites table into the ItemManager and binds them to the launcher.
 * Mode 0 loads (once) and binds, 1 reloads and binds, 2 reloads after a restore, 5 only loads in
 * the background. On the first start the table is empty: the default layout (default_workspace,
 * the dock's default apps and every other launchable app) is made and saved.
 */
class LoaderTask implements Runnable {

    /**
     * run compares only against these values; any other mode takes the same path as MODE_RELOAD,
     * without the restore steps.
     */
    static final int MODE_LOAD = 0;
    static final int MODE_RELOAD = 1;
    static final int MODE_RESTORE = 2;
    static final int MODE_BACKGROUND = 5;

    final LauncherModel model;
    final Context context;
    final boolean isLaunching;
    final int mode;
    /**
     * Written by cancel on another thread and read in loops without a lock, so volatile is what
     * makes the write seen.
     */
    private volatile boolean stopped;
    /**
     * True only while run is inside its try; the finally clears it on every exit, including early
     * returns and exceptions.
     */
    private volatile boolean running;
    /** Set on the main thread once the bound items are shown (MarkReadyRunnable). */
    boolean ready;

    LoaderTask(LauncherModel model, Context context, boolean isLaunching, int mode) {
        this.model = model;
        this.context = context;
        this.isLaunching = isLaunching;
        this.mode = mode;
    }

    LoaderTask(LauncherModel model, Context context, int mode) {
        this(model, context, false, mode);
    }

    boolean isRunning() {
        return running;
    }

    /**
     * Setting the flag doesn't interrupt a query in progress; the loader notices it at its next
     * check. notify wakes a thread waiting on this task's monitor.
     */
    void cancel() {
        synchronized (this) {
            stopped = true;
            notify();
        }
    }

    /**
     * The model's callbacks if they are still the given ones and this task was not cancelled,
     * else null.
     */
    ModelCallbacks resolveCallbacks(ModelCallbacks oldCallbacks) {
        // Reads model.callbacks under model.loaderLock, so the null test and the get are ordered
        // with other code taking the same lock.
        synchronized (model.loaderLock) {
            if (stopped || model.callbacks == null) {
                return null;
            }
            ModelCallbacks callbacks = (ModelCallbacks) model.callbacks.get();
            // An identity test: if other callbacks were registered after bindWorkspace captured
            // oldCallbacks, or the reference now yields null, the queued binding is dropped.
            if (callbacks != oldCallbacks || callbacks == null) {
                LogUtils.logWarning("Launcher.Model", "no mCallbacks");
                return null;
            }
            return callbacks;
        }
    }

    @Override
    public void run() {
        running = true;
        try {
            // Background mode never binds and skips the stopped check: it loads only if nothing is
            // loaded yet, then always queues the theme refresh.
            if (mode == MODE_BACKGROUND) {
                if (!LauncherModel.isLoaded) {
                    loadAllApps();
                    loadWorkspace();
                }
                model.taskQueue.post(new ThemeRefreshRunnable(this));
                return;
            }
            // isLoaded is static, so a MODE_LOAD task after any finished load goes straight to
            // binding; every other mode reloads.
            if (mode != MODE_LOAD || !LauncherModel.isLoaded) {
                loadAllApps();
                loadWorkspace();
            }
            // A cancel during loading skips binding and, for a restore, the RestoreEndRunnable
            // too.
            if (stopped) {
                return;
            }
            bindWorkspace();
            // Queued after whatever bindWorkspace posted.
            if (mode == MODE_RESTORE) {
                model.taskQueue.post(new RestoreEndRunnable(this));
            }
        } finally {
            running = false;
        }
    }

    /**
     * The launchable apps, so package changes can be matched against them.
     */
    private void loadAllApps() {
        PackageManager pm = context.getPackageManager();
        Intent main = new Intent(Intent.ACTION_MAIN, null);
        main.addCategory(Intent.CATEGORY_LAUNCHER);
        List infos = pm.queryIntentActivities(main, 0);
        // Holding the manager's lock makes clearAll and the refill one step for other code that
        // synchronizes on it.
        synchronized (model.shortcutManager) {
            model.shortcutManager.clearAll();
            for (Object obj : infos) {
                ResolveInfo info = (ResolveInfo) obj;
                // The launcher's own activities are left out.
                if (!context.getPackageName().equals(info.activityInfo.packageName)) {
                    model.shortcutManager.addApp(new AppInfo(info));
                }
            }
        }
    }

    /**
     * getColumnIndexOrThrow throws when a column is missing. loadWorkspace doesn't catch that, so
     * the load aborts; the cursor is still closed and running is still cleared.
     */
    private static int column(Cursor c, String name) {
        return c.getColumnIndexOrThrow(name);
    }

    /**
     * Reads every row of the favorites table into an item.
     */
    private void loadWorkspace() {
        ItemManager im = model.dbWriter;
        ContentResolver cr = context.getContentResolver();
        // Must come before clearItems, since saveRestoredItems reads the unsaved copies from
        // im.getAtomItems and clearItems would drop them.
        if (mode == MODE_RESTORE) {
            saveRestoredItems(im, cr);
        }
        im.clearItems();
        ArrayList items = new ArrayList();
        Cursor c = cr.query(FavoritesUris.favoritesNoNotifyUri, null, null, null, null);
        // A null cursor leaves items empty, which leads to the default layout unless this is a
        // restore.
        if (c != null) {
            try {
                // Checked per row, so a cancel stops reading mid-table; the partial list is then
                // thrown away at the check after the loop.
                while (!stopped && c.moveToNext()) {
                    Intent intent;
                    try {
                        String uri = c.getString(column(c, "intent"));
                        // A null intent column gives an empty Intent; a row whose URI fails to
                        // parse is skipped with no item.
                        intent = uri == null ? new Intent() : Intent.parseUri(uri, 0);
                    } catch (URISyntaxException e) {
                        continue;
                    }
                    // Row values for ItemInfo's constructor, column indexes for loadFromCursor.
                    ContentValues values = new ContentValues();
                    values.put("_id", c.getLong(column(c, "_id")));
                    values.put("title", c.getString(column(c, "title")));
                    values.put("screen", c.getInt(column(c, "screen")));
                    values.put("container", c.getInt(column(c, "container")));
                    values.put("cellX", c.getInt(column(c, "cellX")));
                    values.put("installTime", c.getLong(column(c, "installTime")));
                    values.put("taskbarOrder", c.getLong(column(c, "taskbarOrder")));
                    values.put("customIconPath", column(c, "customIconPath"));
                    values.put("customTitle", column(c, "customTitle"));
                    values.put("appWidgetId", column(c, "appWidgetId"));
                    values.put("spanX", column(c, "spanX"));
                    values.put("spanY", column(c, "spanY"));
                    values.put("cellY", column(c, "cellY"));
                    values.put("iconPackage", column(c, "iconPackage"));
                    values.put("iconResource", column(c, "iconResource"));
                    values.put("icon", column(c, "icon"));
                    // Rows that createItemFromCursor turns into null are dropped.
                    ItemInfo item = im.createItemFromCursor(intent, c, values);
                    if (item != null) {
                        items.add(item);
                    }
                }
            } finally {
                c.close();
            }
        }
        if (stopped) {
            return;
        }
        // An empty result outside a restore is treated as a first start. The save gets its own
        // copy of the list, so the sort below doesn't reorder what is saved. A restore that finds
        // nothing keeps the table empty.
        if (items.isEmpty() && mode != MODE_RESTORE) {
            items = loadDefaultWorkspace();
            LauncherModel.postToDb(new SaveItemsRunnable(this, new ArrayList(items), cr));
        }
        Collections.sort(items, new DesktopCellComparator(this));
        // Folder members are icons; a folder's own row holds its slot in the container column too.
        ArrayList atoms = new ArrayList();
        // Only AtomItemInfo items go to reconcileFoldersOf.
        for (Object item : items) {
            if (item instanceof AtomItemInfo) {
                atoms.add(item);
            }
        }
        LauncherModel.reconcileFoldersOf(model, context, atoms);
        // Both static flags are set only when a load ends without a cancel; a cancelled load
        // returns above and leaves them unchanged.
        LauncherModel.isLoaded = true;
        LauncherModel.sLoadedOnce = true;
    }

    /**
     * A restore (ItemDataBackup.restoreItems) leaves the backup's icons in the ItemManager as
     * unsaved copies (id -1). They take the place of the saved icons' rows before the table is
     * read again.
     */
    private void saveRestoredItems(ItemManager im, ContentResolver cr) {
        ArrayList restored = new ArrayList();
        ArrayList saved = new ArrayList();
        // An id of -1 marks an unsaved restored copy; any other id is a row already in the table.
        for (Object obj : im.getAtomItems()) {
            ItemInfo item = (ItemInfo) obj;
            (item.getId() == -1L ? restored : saved).add(item);
        }
        // With nothing restored, the table is left as it is.
        if (restored.isEmpty()) {
            return;
        }
        // Only saved icon rows are deleted; rows of folders and widgets stay.
        for (Object obj : saved) {
            cr.delete(FavoritesUris.favoritesNoNotifyUri, "_id=?",
                    new String[] {String.valueOf(((ItemInfo) obj).getId())});
        }
        for (Object obj : restored) {
            ItemInfo item = (ItemInfo) obj;
            ContentValues values = new ContentValues();
            // Each copy is written with its own container, screen and cell.
            item.putLayoutValues(values, item.getContainer(), item.getScreen(), item.getCellX());
            cr.insert(FavoritesUris.favoritesNoNotifyUri, values);
        }
    }

    /**
     * The first layout: the dock's default apps on the dock (screen 0), then the places that
     * default_workspace gives, then every other launchable app in the order of
     * desktop_icon_order's scores, filling the pages from screen 1.
     */
    private ArrayList loadDefaultWorkspace() {
        ItemManager im = model.dbWriter;
        PackageManager pm = context.getPackageManager();
        Intent main = new Intent(Intent.ACTION_MAIN, null);
        main.addCategory(Intent.CATEGORY_LAUNCHER);
        List infos = pm.queryIntentActivities(main, 0);
        ArrayList apps = new ArrayList();
        for (Object obj : infos) {
            ResolveInfo info = (ResolveInfo) obj;
            if (context.getPackageName().equals(info.activityInfo.packageName)) {
                continue;
            }
            AppInfo app = new AppInfo(info);
            try {
                // The install time is the APK file's modification time, or 0 when it can't be
                // read.
                app.setTimestamp(new File(info.activityInfo.applicationInfo.sourceDir).lastModified());
            } catch (Exception e) {
                app.setTimestamp(0);
            }
            apps.add(app);
        }
        new ApplicationScoreLoader(context, R.xml.desktop_icon_order).applyScores(apps);
        // The sort by score fixes the order in which the fill loop below hands out free cells.
        SortOrder.sortByRank(apps);

        ArrayList items = new ArrayList();
        ArrayList placed = new ArrayList();
        // Falls back to 16 cells when the grid size isn't set. For example, a 4 by 5 grid gives 20
        // cells per page.
        int perPage = Launcher.cellCountX * Launcher.cellCountY;
        if (perPage <= 0) {
            perPage = 16;
        }
        // Indexed [screen][cell]. Screen 0 is the dock and screens 1 to screenCountMax are pages,
        // hence the extra row. With screenCountMax 3 and 20 cells, that is 4 rows of 20.
        boolean[][] taken = new boolean[Launcher.screenCountMax + 1][perPage];

        // The dock
        ArrayList dock = ToolbarAppsInfo.getComponentNames(context);
        // Dock entries take cells 0, 1, 2 and so on by list position. An entry that makeItem
        // rejects leaves its cell free rather than shifting later entries.
        int dockCount = Math.min(dock.size(), Launcher.defaultCellCount);
        for (int i = 0; i < dockCount; i++) {
            AtomItemInfo item = makeItem(im, (ComponentName) dock.get(i), pm);
            if (item != null) {
                place(item, 0, i, taken);
                items.add(item);
                placed.add(dock.get(i));
            }
        }

        // Fixed places of default_workspace
        XmlResourceParser parser = null;
        try {
            parser = context.getResources().getXml(R.xml.default_workspace);
            int type;
            while ((type = parser.next()) != XmlPullParser.END_DOCUMENT) {
                // Only <favorite> start tags count; other tags and events are skipped.
                if (type != XmlPullParser.START_TAG || !"favorite".equals(parser.getName())) {
                    continue;
                }
                String pkg = parser.getAttributeValue(null, "packageName");
                String cls = parser.getAttributeValue(null, "className");
                int screen = parser.getAttributeIntValue(null, "screen", 1);
                // The default cell of -1 makes an entry without a cell fail the range test below.
                int cell = parser.getAttributeIntValue(null, "cell", -1);
                if (pkg == null || cls == null) {
                    continue;
                }
                ComponentName component = new ComponentName(pkg, cls);
                // An entry is skipped if its component is already placed, or its screen is outside
                // 1..screenCountMax, or its cell is outside 0..perPage-1 or already taken. For
                // example, screen 2 cell 5 with 20 cells is used only if nothing took it first.
                if (placed.contains(component) || screen < 1 || screen > Launcher.screenCountMax
                        || cell < 0 || cell >= perPage || taken[screen][cell]) {
                    continue;
                }
                try {
                    // The component must resolve to an installed activity.
                    pm.getActivityInfo(component, 0);
                } catch (PackageManager.NameNotFoundException e) {
                    continue;
                }
                AtomItemInfo item = makeItem(im, component, pm);
                if (item != null) {
                    place(item, screen, cell, taken);
                    items.add(item);
                    placed.add(component);
                }
            }
        } catch (Exception e) {
            // A parse or resource error ends this pass only; places already taken are kept, and
            // the fill below still runs.
            LogUtils.logError("Launcher.Model", "default_workspace: " + e);
        } finally {
            if (parser != null) {
                parser.close();
            }
        }

        // Every other app on the first free cell
        int screen = 1;
        int cell = 0;
        for (Object obj : apps) {
            AppInfo app = (AppInfo) obj;
            if (placed.contains(app.getComponent())) {
                continue;
            }
            // The screen and cell cursor only moves forward. Example with 16 cells: if fixed
            // places took cells 0 to 2 of screen 1, the first app gets cell 3; after cell 15 the
            // next app goes to screen 2, cell 0.
            while (screen <= Launcher.screenCountMax && taken[screen][cell]) {
                cell++;
                if (cell >= perPage) {
                    cell = 0;
                    screen++;
                }
            }
            // Once every page is full, the remaining apps get no item.
            if (screen > Launcher.screenCountMax) {
                break;
            }
            AtomItemInfo item = makeItem(im, app.getComponent(), pm);
            if (item != null) {
                place(item, screen, cell, taken);
                items.add(item);
                placed.add(app.getComponent());
            }
        }
        // Every placed app, on the dock or a fixed place too, gets its install time
        for (Object obj : apps) {
            AppInfo app = (AppInfo) obj;
            for (Object item : items) {
                // Matched by component. An item whose component isn't among the launchable apps
                // keeps the install time it was made with.
                if (app.getComponent().equals(((ItemInfo) item).getIntent().getComponent())) {
                    ((ItemInfo) item).setInstallTime(app.getTimestamp());
                }
            }
        }
        return items;
    }

    private AtomItemInfo makeItem(ItemManager im, ComponentName component, PackageManager pm) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setComponent(component);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        // The extra carries AppItemInfo's class name alongside the launch intent.
        intent.putExtra("com.dratero.android.shortcut", AppItemInfo.class.getName());
        ItemInfo item = im.createItemFromIntent(intent);
        // Anything other than an AtomItemInfo is rejected with null, so callers leave that
        // component unplaced.
        if (!(item instanceof AtomItemInfo)) {
            return null;
        }
        String label = null;
        try {
            label = pm.getActivityInfo(component, 0).loadLabel(pm).toString();
        } catch (PackageManager.NameNotFoundException e) {
        }
        // If the activity lookup fails, the item keeps the title createItemFromIntent gave it.
        if (label != null) {
            ((AtomItemInfo) item).setTitle(label, false);
        }
        return (AtomItemInfo) item;
    }

    private static void place(ItemInfo item, int screen, int cell, boolean[][] taken) {
        // -100 is the container bindWorkspace shows on the pages; dock items at screen 0 get it
        // too.
        item.setContainer(-100L);
        item.setScreen(screen);
        // cellX holds the cell's index within the page, not a column: with 16 cells, cell 5 is
        // stored as 5.
        item.setCellX(cell);
        // The bound check keeps a dock index past one page's worth of cells from overrunning the
        // array; the item is still placed.
        if (screen < taken.length && cell < taken[screen].length) {
            taken[screen][cell] = true;
        }
    }

    /**
     * Hands the loaded items to the launcher on the main thread: the pages' icons and folders,
     * then the widgets.
     */
    private void bindWorkspace() {
        // Captured now so the queued binding can tell whether the callbacks changed. With none,
        // nothing is queued, not even MarkReadyRunnable.
        final ModelCallbacks oldCallbacks = model.callbacks == null ? null
                : (ModelCallbacks) model.callbacks.get();
        if (oldCallbacks == null) {
            return;
        }
        ItemManager im = model.dbWriter;
        final ArrayList shown = new ArrayList();
        final ArrayList widgets = new ArrayList();
        for (Object obj : im.getAllItems()) {
            ItemInfo item = (ItemInfo) obj;
            if (item instanceof LauncherAppWidgetInfo) {
                widgets.add(item);
            } else if (item.getContainer() == -100L || item instanceof FolderInfo) {
                // a folder's container is its slot; its place is its screen and cell
                shown.add(item);
            }
        }
        // by page, then cell: each view goes to its rank, folders among the icons
        Collections.sort(shown, ItemInfo.ITEM_COMPARATOR);
        // Queued ahead of the binding, so it runs first on the queue.
        model.taskQueue.post(new NotifyActiveRunnable(this, true));
        model.taskQueue.post(new Runnable() {
            @Override
            public void run() {
                // Runs when the queue reaches it, so it rechecks for a cancel and for changed
                // callbacks at that moment.
                ModelCallbacks callbacks = resolveCallbacks(oldCallbacks);
                if (callbacks != null) {
                    callbacks.startBinding();
                    callbacks.bindItems(shown);
                    for (Object widget : widgets) {
                        callbacks.bindAppWidget((LauncherAppWidgetInfo) widget);
                    }
                    callbacks.onBindComplete();
                }
            }
        });
        // Queued whether or not the binding above ends up running.
        model.taskQueue.post(new MarkReadyRunnable(this));
    }
}
