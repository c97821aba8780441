/*
 * Keeps the launcher's item model in step with the system and with the favorites database.
 * Package, storage, date, connectivity and wallpaper broadcasts become PackageUpdateRunnable tasks
 * on a dedicated loader thread, while item, icon and position writes are either posted to a
 * separate db thread or run at once through the content resolver. Loads are LoaderTask objects
 * that startLoader, reloadWorkspace and restoreFromBackup create under loaderLock, cancelling any
 * task already held; these three return early unless setCallbacks has supplied a live
 * ModelCallbacks. Both handlers, the application and sCallbacks are static, so every instance
 * shares them and the most recently constructed instance sets app and sCallbacks.
 */
package hk.com.dratero.android;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;

import java.lang.ref.WeakReference;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Locale;

import hk.com.dratero.android.cache.ItemIconStore;
import hk.com.dratero.android.cache.ItemManager;
import hk.com.dratero.android.ui.ios.IconUris;
import hk.com.dratero.android.util.AppUtils;
import hk.com.dratero.android.util.HotWordsProvider;
import hk.com.dratero.android.util.LogUtils;
import hk.com.dratero.android.util.NetworkUtils;

/**
 * Serves both as a broadcast receiver and as the ItemIconStore that the constructor registers with
 * ItemManager, so icon reads and writes that ItemManager asks for run through the methods below.
 */
public class LauncherModel extends BroadcastReceiver implements ItemIconStore {
    /**
     * Set by the constructor and used as the Context by updateItemInDatabase and loadIconById, so
     * those calls need a model to have been constructed first.
     */
    static LauncherApplication app;
    /**
     * Single background thread for database work; runnables posted to dbHandler run one at a time,
     * in the order they were posted.
     */
    private static final HandlerThread dbThread;
    static final Handler dbHandler;
    /**
     * Thread on which LoaderTask and PackageUpdateRunnable run, so a package update posted during
     * a load waits until that load's run returns.
     */
    private static final HandlerThread loaderThread;
    private static final Handler loaderHandler;
    public static boolean isLoaded;
    public static boolean sLoadedOnce;
    /**
     * Told about atom items as they are added or deleted; assigned by the constructor and read
     * without a null check by addItemToDatabase and deleteIcon.
     */
    static ModelCallbacksHolder sCallbacks;
    /**
     * Starts empty and is replaced with the default locale's language code by refreshLocale.
     */
    public static String currentLocale;
    static final Collator collator;
    /**
     * Starts true and is set back to true by resetLoadState.
     */
    static boolean sFirstLoad;
    public static final Comparator appNameComparator;
    /**
     * Guards callbacks and loadTask, so that creating, cancelling and replacing a load cannot
     * interleave with setCallbacks.
     */
    final Object loaderLock;
    LoaderTask loadTask;
    boolean isLoadingFinished;
    boolean isWorkspaceLoaded;
    Launcher launcher;
    /**
     * Weak reference to the UI callbacks; it is null until setCallbacks runs, and get() returns
     * null once the referent has been collected.
     */
    WeakReference callbacks;
    MessageQueueDispatcher taskQueue;
    /**
     * Written by onReceive and read by flushPendingPackageChanges; volatile, so the two can run on
     * different threads and still see each other's writes.
     */
    private volatile String pendingChangedPackages[];
    private volatile boolean pendingPackagesRemoved;
    /**
     * Only checked by reloadComponentItems, which does nothing while this is false.
     */
    boolean isFolderRebindPending;
    ItemManager dbWriter;
    LaunchableAppList shortcutManager;
    int cellCountX;
    int cellCountY;

    static {
        // The threads are started once, when the class is initialised, so both handlers exist
        // before any instance is built.
        isLoaded = false;
        sLoadedOnce = false;
        sCallbacks = null;
        sFirstLoad = true;
        dbThread = new HandlerThread("launcher-db");
        dbThread.start();
        dbHandler = new Handler(dbThread.getLooper());
        loaderThread = new HandlerThread("launcher-loader");
        loaderThread.start();
        loaderHandler = new Handler(loaderThread.getLooper());
        currentLocale = "";
        collator = Collator.getInstance();
        appNameComparator = new LabelComparator();
    }

    /**
     * Static bridge to the private reconcileFolders, letting other classes in the package run it
     * on a given model; the two methods below bridge claimCell and reloadComponentItems in the
     * same way.
     */
    static void reconcileFoldersOf(final LauncherModel model, final Context context, final ArrayList folders) {
        model.reconcileFolders(context, folders);
    }

    static boolean claimCellOf(final LauncherModel model, final Integer[][] occupied, final long container, final int screen, final int cell) {
        return model.claimCell(occupied, container, screen, cell);
    }

    static void reloadComponentItemsOf(final LauncherModel model, final Context context, final ArrayList list) {
        model.reloadComponentItems(context, list);
    }

    /**
     * Registers this model as ItemManager's callback before building the LaunchableAppList from
     * the same ItemManager, and reads the grid size from integer resources.
     */
    LauncherModel(final LauncherApplication application, final ModelCallbacksHolder callbacks) {
        this.loaderLock = new Object();
        this.taskQueue = new MessageQueueDispatcher();
        this.pendingChangedPackages = null;
        this.pendingPackagesRemoved = false;
        this.isFolderRebindPending = false;
        LauncherModel.app = application;
        (this.dbWriter = ItemManager.getInstance(application)).setCallback(this);
        this.shortcutManager = new LaunchableAppList(this.dbWriter);
        LauncherModel.sCallbacks = callbacks;
        final Resources resources = application.getResources();
        this.cellCountX = resources.getInteger(R.integer.cell_count_x);
        this.cellCountY = resources.getInteger(R.integer.cell_count_y);
        // Lowers the priority of the thread that runs the constructor; the db and loader threads
        // keep their own priorities.
        Process.setThreadPriority(19);
    }

    /**
     * Queues a LabelUpdateTask on taskQueue rather than on the db thread, so it is ordered with
     * other UI-side work.
     */
    @Override
    public void saveIconPath(final ItemInfo itemInfo, final String path) {
        this.taskQueue.enqueue(new LabelUpdateTask(this, itemInfo, path));
    }

    @Override
    public void putIcon(final BitmapIconDrawable bitmapIconDrawable) {
        this.taskQueue.enqueue(new WeakCallbackBindRunnable(this, bitmapIconDrawable));
    }

    /**
     * Expects setCallbacks to have run, because callbacks is dereferenced without a null check;
     * nothing is queued once the callbacks object has been collected.
     */
    public void enqueueAppWidgetUpdate(final LauncherAppWidgetInfo launcherAppWidgetInfo) {
        final ModelCallbacks modelCallbacks = (ModelCallbacks) this.callbacks.get();
        if (modelCallbacks != null) {
            this.taskQueue.enqueue(new BindAppWidgetRunnable(this, modelCallbacks, launcherAppWidgetInfo));
        }
    }

    public void enqueueShortcutUpdate(final ShortcutInfo shortcutInfo) {
        final ModelCallbacks modelCallbacks = (ModelCallbacks) this.callbacks.get();
        if (modelCallbacks != null) {
            this.taskQueue.enqueue(new BindAtomItemRunnable(this, modelCallbacks, shortcutInfo));
        }
    }

    public ItemManager getDbWriter() {
        return this.dbWriter;
    }

    public static Handler getDbHandler() {
        return LauncherModel.dbHandler;
    }

    /**
     * Clears the load flags so that the next load behaves as a first load; sLoadedOnce is left as
     * it is.
     */
    public void resetLoadState() {
        LauncherModel.sFirstLoad = true;
        LauncherModel.isLoaded = false;
        this.isLoadingFinished = false;
        this.isWorkspaceLoaded = false;
    }

    static void postToDb(final Runnable r) {
        LauncherModel.dbHandler.post(r);
    }

    /**
     * Drops queued db messages whose what is 0, then synchronously deletes every favorites row
     * with screen of -2000 or more through the no-notify URI, so content observers are not told.
     */
    public static void clearWorkspace(final Context context, final boolean clearItems) {
        final ContentResolver contentResolver = context.getContentResolver();
        LauncherModel.dbHandler.removeMessages(0);
        contentResolver.delete(FavoritesUris.favoritesNoNotifyUri, "screen>=-2000", null);
        if (clearItems) {
            ItemManager.getInstance((LauncherApplication) null).clearItems();
        }
    }

    /**
     * Holds the class lock, so concurrent inserts run one at a time. Atom items are reported to
     * sCallbacks before the insert, when their id has not yet been assigned.
     */
    static void addItemToDatabase(final Context context, final ItemInfo itemInfo, final boolean notify) {
        synchronized (LauncherModel.class) {
            final ContentValues contentValues = new ContentValues();
            final ContentResolver contentResolver = context.getContentResolver();
            if (itemInfo instanceof AtomItemInfo) {
                LauncherModel.sCallbacks.onItemAdded((AtomItemInfo) itemInfo);
            }
            itemInfo.putLayoutValues(contentValues, itemInfo.getContainer(), itemInfo.getScreen(), itemInfo.getCellX());
            final Uri uri = contentResolver.insert(notify ? FavoritesUris.favoritesNotifyUri : FavoritesUris.favoritesNoNotifyUri, contentValues);
            if (uri != null) {
                // The new row id is the second path segment of the returned URI; for example,
                // segments [table, "42"] give id 42. LauncherProvider.insert returns null when the
                // insert fails, and the id is then left unchanged.
                itemInfo.setId(Integer.parseInt(uri.getPathSegments().get(1)));
            }
        }
    }

    public static void updateItemInDatabase(final ItemInfo itemInfo) {
        // Uses the static app as the context, so a model must already have been constructed.
        updateItemInDatabaseAsync(LauncherModel.app, itemInfo);
    }

    /**
     * Captures container, screen and cellX at call time, so changes made to itemInfo before the
     * runnable runs on the db thread do not alter the values passed to it.
     */
    public static void updateItemInDatabaseAsync(final Context context, final ItemInfo itemInfo) {
        final long container = itemInfo.getContainer();
        final int screen = itemInfo.getScreen();
        final int cellX = itemInfo.getCellX();
        LauncherModel.dbHandler.post(new AddItemToDbRunnable(context, itemInfo, container, screen, cellX));
    }

    /**
     * Returns null when decoding fails. An OutOfMemoryError is logged; any other exception, for
     * example from a null blob, is ignored.
     */
    @Override
    public Bitmap loadIconFromCursor(final Cursor cursor, final int columnIndex) {
        Bitmap bitmap = null;
        try {
            final byte[] blob = cursor.getBlob(columnIndex);
            bitmap = BitmapFactory.decodeByteArray(blob, 0, blob.length);
        }
        catch (OutOfMemoryError outOfMemoryError) {
            LogUtils.logError("Launcher.Model", "getBitmapFromDatabase() returned null");
        }
        catch (Exception ex) {
        }
        return bitmap;
    }

    /**
     * Looks the row up by _id on the notify URI and returns null when there is no row or the blob
     * cannot be decoded; the cursor is closed on both paths.
     */
    @Override
    public Bitmap loadIconById(final long id) {
        Bitmap bitmap = null;
        final Cursor cursor = LauncherModel.app.getContentResolver().query(FavoritesUris.favoritesNotifyUri, null, "_id=?", new String[]{String.valueOf(id)}, null);
        if (!cursor.moveToFirst()) {
            cursor.close();
        }
        else {
            final byte[] blob = cursor.getBlob(cursor.getColumnIndexOrThrow("icon"));
            try {
                bitmap = BitmapFactory.decodeByteArray(blob, 0, blob.length);
            }
            catch (OutOfMemoryError outOfMemoryError) {
                LogUtils.logError("Launcher.Model", "getBitmapFromDatabase() returned null");
            }
            catch (Exception ex) {
            }
            cursor.close();
        }
        return bitmap;
    }

    @Override
    public void saveIconWithId(final ItemInfo itemInfo, final ContentValues contentValues, final long delayMillis) {
        // The write runs on the db thread after delayMillis milliseconds.
        LauncherModel.dbHandler.postDelayed(new UpdateItemIconRunnable(this, itemInfo, contentValues, itemInfo), delayMillis);
    }

    /**
     * Unlike saveIconWithId, the write is posted with no delay.
     */
    @Override
    public void saveIcon(final ItemInfo itemInfo, final ContentValues contentValues) {
        LauncherModel.dbHandler.post(new UpdateItemValuesRunnable(this, itemInfo, contentValues));
    }

    /**
     * Runs the update at once on the calling thread rather than on the db thread; putLayoutValues
     * fills the row values from the given container, screen and cell.
     */
    static void updateItemPosition(final Context context, final ItemInfo itemInfo, final long container, final int screen, final int cell) {
        final ContentValues contentValues = new ContentValues();
        final ContentResolver contentResolver = context.getContentResolver();
        itemInfo.putLayoutValues(contentValues, container, screen, cell);
        contentResolver.update(FavoritesUris.favoriteUri(itemInfo.getId(), false), contentValues, null, null);
    }

    /**
     * The row delete is posted to the db thread, but onItemDeleted runs at once on the caller's
     * thread, so listeners hear of the removal before the row is gone.
     */
    @Override
    public void deleteIcon(final Context context, final ItemInfo itemInfo) {
        final ContentResolver contentResolver = context.getContentResolver();
        final Uri favoriteUri = FavoritesUris.favoriteUri(itemInfo.getId(), false);
        LauncherModel.dbHandler.post(new DeleteUriRunnable2(this, contentResolver, favoriteUri));
        if (itemInfo instanceof AtomItemInfo) {
            LauncherModel.sCallbacks.onItemDeleted((AtomItemInfo) itemInfo);
        }
    }

    /**
     * Reports only queued db messages whose what is 0.
     */
    static boolean hasPendingDbMessages() {
        return LauncherModel.dbHandler.hasMessages(0);
    }

    public void setCallbacks(final ModelCallbacks referent) {
        synchronized (this.loaderLock) {
            this.callbacks = new WeakReference(referent);
        }
    }

    /**
     * Package broadcasts are turned into an op code: PACKAGE_CHANGED gives 2, PACKAGE_ADDED gives
     * 1 or 2 when replacing, PACKAGE_REMOVED gives 3, or 0 when replacing, and an empty package
     * name gives 0. Other actions post fixed ops or act directly.
     */
    @Override
    public void onReceive(final Context context, final Intent intent) {
        final String action = intent.getAction();
        int op;
        if ("android.intent.action.PACKAGE_CHANGED".equals(action) || "android.intent.action.PACKAGE_REMOVED".equals(action) || "android.intent.action.PACKAGE_ADDED".equals(action)) {
            // Expects package broadcasts to carry a data URI; its scheme-specific part is the
            // package name.
            final String packageName = intent.getData().getSchemeSpecificPart();
            final boolean replacing = intent.getBooleanExtra("android.intent.extra.REPLACING", false);
            if (packageName != null && packageName.length() != 0) {
                if ("android.intent.action.PACKAGE_CHANGED".equals(action)) {
                    op = 2;
                }
                else if ("android.intent.action.PACKAGE_REMOVED".equals(action)) {
                    if (!replacing) {
                        op = 3;
                    }
                    else {
                        op = 0;
                    }
                }
                else if ("android.intent.action.PACKAGE_ADDED".equals(action)) {
                    if (!replacing) {
                        op = 1;
                    }
                    else {
                        op = 2;
                    }
                }
                else {
                    op = 0;
                }
            }
            else {
                op = 0x0;
            }
            // Op 0 posts nothing, so the removal half of a package replacement is ignored and the
            // ADDED broadcast that follows it posts op 2. This launcher's own package, theme
            // packages and a null name are always skipped.
            if (op != 0 && !isOwnOrThemePackage(context, packageName)) {
                this.postTask(new PackageUpdateRunnable(this, op, new String[]{packageName}));
            }
        }
        else if ("android.intent.action.EXTERNAL_APPLICATIONS_AVAILABLE".equals(action)) {
            final String[] changedPackages = intent.getStringArrayExtra("android.intent.extra.changed_package_list");
            // The list is cleared before the flag changes and set after it, so a reader that sees
            // the new list also sees the flag that belongs to it.
            this.pendingChangedPackages = null;
            this.pendingPackagesRemoved = false;
            this.pendingChangedPackages = changedPackages;
            this.postTask(new PackageUpdateRunnable(this, 1, changedPackages));
            // A second update with op 5 and no package list follows 30000 ms later on the loader
            // thread.
            this.postTaskDelayed(new PackageUpdateRunnable(this, 5, null), 30000);
            if (this.callbacks != null) {
                final ModelCallbacks modelCallbacks = (ModelCallbacks) this.callbacks.get();
                if (modelCallbacks != null && modelCallbacks.isLoaded()) {
                    return;
                }
            }
        }
        else if ("android.intent.action.EXTERNAL_APPLICATIONS_UNAVAILABLE".equals(action)) {
            final String[] changedPackages = intent.getStringArrayExtra("android.intent.extra.changed_package_list");
            this.pendingChangedPackages = null;
            // Marks the stored list as removed, so a later flushPendingPackageChanges posts it
            // again with op 4 instead of op 1.
            this.pendingPackagesRemoved = true;
            this.pendingChangedPackages = changedPackages;
            this.postTask(new PackageUpdateRunnable(this, 4, changedPackages));
        }
        else if ("android.intent.action.DATE_CHANGED".equals(action)) {
            this.postTask(new PackageUpdateRunnable(this, 6, null));
        }
        else if ("android.net.conn.CONNECTIVITY_CHANGE".equals(action)) {
            // Acts only when the network is connected; a disconnect does nothing.
            if (NetworkUtils.isNetworkConnected(context)) {
                if (this.callbacks != null) {
                    this.taskQueue.enqueue(new CallbackNotifier(this));
                }
                if (AppUtils.isHotWordEnabled(context)) {
                    HotWordsProvider.getInstance(context).refresh();
                }
            }
        }
        else if ("android.intent.action.WALLPAPER_CHANGED".equals(action) && this.launcher != null) {
            this.launcher.onWallpaperChanged();
        }
    }

    /**
     * Does nothing unless the launcher is running; otherwise it refreshes each atom item whose
     * icon origin path IconUris classifies as type 2.
     */
    final void refreshItemStatus(final Context context) {
        if (LauncherApplication.isLauncherRunning()) {
            final ArrayList atomItems = this.dbWriter.getAtomItems();
            for (int size = atomItems.size(), i = 0; i < size; ++i) {
                final AtomItemInfo atomItemInfo = (AtomItemInfo) atomItems.get(i);
                final IconSettings iconSettings = atomItemInfo.getIconSettings();
                if (iconSettings != null && iconSettings.originPath != null && IconUris.getUriType(iconSettings.originPath) == 2) {
                    this.dbWriter.updateItem(atomItemInfo, true, true);
                }
            }
        }
    }

    /**
     * For each app in the list, only the first atom item whose intent component equals the app's
     * component is updated; the inner loop then breaks.
     */
    private void reloadComponentItems(final Context context, final ArrayList list) {
        if (list.size() > 0 && this.isFolderRebindPending) {
            final ArrayList atomItems = this.dbWriter.getAtomItems();
            final int size = atomItems.size();
            for (final AppInfo appInfo : (ArrayList<AppInfo>) list) {
                for (int i = 0; i < size; ++i) {
                    final AtomItemInfo atomItemInfo = (AtomItemInfo) atomItems.get(i);
                    final ComponentName component = atomItemInfo.getIntent().getComponent();
                    if (component != null && component.equals(appInfo.getComponent())) {
                        this.dbWriter.updateItem(atomItemInfo, true, true);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Drops queued db messages whose what is 0 before recording the default locale's language.
     */
    public static void refreshLocale() {
        LauncherModel.dbHandler.removeMessages(0);
        LauncherModel.currentLocale = Locale.getDefault().getLanguage();
    }

    /**
     * Only container -100 is checked; every other container is always accepted. For container
     * -100, a screen of Launcher.screenCountMax or more, or a cell index of IconLayout.cellCountX
     * * cellCountY or more, is rejected.
     */
    private boolean claimCell(final Integer[][] occupied, final long container, final int screen, final int cell) {
        boolean claimed = true;
        if (container == -100L && (screen >= Launcher.screenCountMax || cell >= IconLayout.cellCountX * IconLayout.cellCountY)) {
            claimed = false;
        }
        else if (container == -100L) {
            final int maxCells = CellLayout.getMaxCells();
            final int columnOf = CellLayout.getColumnOf(cell);
            final int rowOf = CellLayout.getRowOf(cell);
            // The slot index is row * getMaxCells() + column; for example, with 4 max cells,
            // column 2 of row 1 is slot 6. A taken slot is logged and rejected, and a free one is
            // marked with 1.
            if (occupied[screen][maxCells * rowOf + columnOf] != null) {
                LogUtils.logError("Launcher.Model", new StringBuilder("Error loading shortcut  into cell (").append(screen).append(":").append(columnOf).append(",").append(rowOf).append(") occupied by ").append(occupied[screen][columnOf + maxCells * rowOf]).toString());
                claimed = false;
            }
            else {
                occupied[screen][columnOf + maxCells * rowOf] = 1;
            }
        }
        return claimed;
    }

    /**
     * Posts the stored list again with op 4 if it was marked removed, or with op 1 otherwise.
     * Nothing happens when the list is null or empty, and the list is not cleared, so each call
     * posts it again.
     */
    public void flushPendingPackageChanges() {
        if (this.pendingChangedPackages != null && this.pendingChangedPackages.length > 0) {
            if (this.pendingPackagesRemoved) {
                this.postTask(new PackageUpdateRunnable(this, 4, this.pendingChangedPackages));
            }
            else {
                this.postTask(new PackageUpdateRunnable(this, 1, this.pendingChangedPackages));
            }
        }
    }

    /**
     * Override sizes and the shortcut registry are cleared before the lock is taken, even when the
     * method then returns for lack of callbacks. If the previous task is still running,
     * isLaunching is forced to true before that task is cancelled and replaced.
     */
    public void startLoader(final Context context, boolean isLaunching) {
        IconLayout.clearOverrideSize();
        ShortcutRegistry.clearAll();
        synchronized (this.loaderLock) {
            if (this.callbacks == null || this.callbacks.get() == null) {
                return;
            }
            if (this.loadTask != null) {
                if (this.loadTask.isRunning()) {
                    isLaunching = true;
                }
                this.loadTask.cancel();
            }
            this.loadTask = new LoaderTask(this, context, isLaunching, LoaderTask.MODE_LOAD);
            LauncherModel.loaderHandler.post(this.loadTask);
        }
    }

    /**
     * Posted without loaderLock and without being stored in loadTask, so it does not cancel the
     * current load and stopLoader cannot cancel it.
     */
    public void startBackgroundLoad(final Context context) {
        final LoaderTask task = new LoaderTask(this, context, LoaderTask.MODE_BACKGROUND);
        LauncherModel.loaderHandler.post(task);
    }

    /**
     * Cancels the current load under loaderLock, then clears the app list while holding that
     * list's own monitor.
     */
    public void stopLoader() {
        synchronized (this.loaderLock) {
            if (this.loadTask != null) {
                this.loadTask.cancel();
            }
        }
        synchronized (this.shortcutManager) {
            this.shortcutManager.clearAll();
        }
    }

    /**
     * Like startLoader, but it does no pre-clearing and never sets isLaunching.
     */
    public void reloadWorkspace(final Context context) {
        synchronized (this.loaderLock) {
            if (this.callbacks == null || this.callbacks.get() == null) {
                return;
            }
            if (this.loadTask != null) {
                this.loadTask.cancel();
            }
            this.loadTask = new LoaderTask(this, context, false, LoaderTask.MODE_RELOAD);
            LauncherModel.loaderHandler.post(this.loadTask);
        }
    }

    /**
     * Does nothing unless cleanupOrphanedItems reports restored items. Files are then restored
     * even if the callbacks are gone, and prepareForRestore is called before the restore-mode load
     * is posted.
     */
    public void restoreFromBackup(final Context context) {
        if (this.cleanupOrphanedItems(context, "cleanui_android_backup")) {
            ItemDataBackup.restoreFiles(context);
            synchronized (this.loaderLock) {
                if (this.callbacks == null || this.callbacks.get() == null) {
                    return;
                }
                if (this.loadTask != null) {
                    this.loadTask.cancel();
                }
                ((ModelCallbacks) this.callbacks.get()).prepareForRestore();
                this.loadTask = new LoaderTask(this, context, false, LoaderTask.MODE_RESTORE);
                LauncherModel.loaderHandler.post(this.loadTask);
            }
        }
    }

    /**
     * Items whose container is 0 or more are matched to the folder whose getContainer() equals
     * theirs; items with a negative container are skipped. Every folder is saved afterwards,
     * whether or not it changed.
     */
    private void reconcileFolders(final Context context, final ArrayList list) {
        final ArrayList folders = this.dbWriter.getFolders();
        for (final ItemInfo itemInfo : (ArrayList<ItemInfo>) list) {
            if (itemInfo.getContainer() >= 0L) {
                boolean found = false;
                for (final FolderInfo folderInfo : (ArrayList<FolderInfo>) folders) {
                    if (folderInfo.getContainer() == itemInfo.getContainer()) {
                        // Items whose folder is locked, or that match no folder, go to removeItem
                        // instead of being added.
                        if (folderInfo.isLocked()) {
                            this.dbWriter.removeItem(itemInfo);
                        }
                        else {
                            // Assumes that items inside folders are AtomItemInfo; any other type
                            // throws ClassCastException here.
                            folderInfo.addItem((AtomItemInfo) itemInfo);
                        }
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    this.dbWriter.removeItem(itemInfo);
                }
            }
        }
        final Iterator iterator = folders.iterator();
        while (iterator.hasNext()) {
            this.dbWriter.updateFolder((FolderInfo) iterator.next());
        }
    }

    private boolean cleanupOrphanedItems(final Context context, final String fileName) {
        // The widget list is captured before restoreItems runs, so it holds the items that existed
        // before the restore.
        final ArrayList widgetItems = this.dbWriter.getWidgetItems();
        ItemDataBackup.restoreItems(context, fileName);
        // For example, 3 widgets before the restore and 10 items after it give 7, which counts as
        // a restore.
        final int restoredCount = this.dbWriter.getAllItems().size() - widgetItems.size();
        boolean restored = false;
        // A positive difference means the restore produced items. The earlier widgets are then
        // handed to removeItem, and the caller goes on to restore files.
        if (restoredCount > 0) {
            final Iterator iterator = widgetItems.iterator();
            while (iterator.hasNext()) {
                this.dbWriter.removeItem((ItemInfo) iterator.next());
            }
            restored = true;
        }
        return restored;
    }

    /**
     * Both post methods use the loader thread, so package updates run in order with LoaderTask
     * runs.
     */
    void postTask(final PackageUpdateRunnable packageUpdateRunnable) {
        LauncherModel.loaderHandler.post(packageUpdateRunnable);
    }

    void postTaskDelayed(final PackageUpdateRunnable packageUpdateRunnable, final int delayMillis) {
        LauncherModel.loaderHandler.postDelayed(packageUpdateRunnable, delayMillis);
    }

    /**
     * Returns null when the intent has no component. Otherwise it tags the intent with an extra
     * naming ShortcutInfo before ItemManager builds the item, takes the title from the intent's
     * label, sets new-task and reset-if-needed launch flags and puts the item in container -1.
     */
    public AtomItemInfo createShortcutFromIntent(final PackageManager packageManager, final Intent shortcutIntent, final Context context, final CellContextInfo cellContextInfo) {
        AtomItemInfo itemInfo;
        if (shortcutIntent.getComponent() == null) {
            itemInfo = null;
        }
        else {
            shortcutIntent.putExtra("com.dratero.android.shortcut", ShortcutInfo.class.getName());
            itemInfo = (AtomItemInfo) this.dbWriter.createItemFromIntent(shortcutIntent);
            if (itemInfo != null) {
                itemInfo.setTitle(this.dbWriter.getIntentLabel(shortcutIntent), false);
                itemInfo.setLauncherIntent(shortcutIntent.getComponent(), Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                itemInfo.setContainer(-1L);
            }
        }
        return itemInfo;
    }

    /**
     * Builds the item from the shortcut intent in the broadcast, places it in container -100 at
     * the page and cell given by cellContextInfo, and posts the insert. The item is returned
     * before the db thread has assigned its id.
     */
    AtomItemInfo installShortcut(final Context context, final Intent intent, final CellContextInfo cellContextInfo, final boolean notify) {
        final Intent shortcutIntent = (Intent) intent.getParcelableExtra("android.intent.extra.shortcut.INTENT");
        final String shortcutName = intent.getStringExtra("android.intent.extra.shortcut.NAME");
        final AtomItemInfo itemInfo = (AtomItemInfo) this.dbWriter.createItemFromIntent(shortcutIntent);
        AtomItemInfo result;
        if (itemInfo == null) {
            result = null;
        }
        else {
            itemInfo.setTitle((CharSequence) shortcutName);
            itemInfo.setContainer(-100L);
            itemInfo.setScreen(cellContextInfo.page);
            itemInfo.setCellX(cellContextInfo.cellX);
            itemInfo.setCellY(cellContextInfo.cellY);
            // The icon is set before the insert is posted, so the saved row carries it.
            if (itemInfo instanceof ShortcutInfo) {
                Bitmap icon = (Bitmap) intent.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON);
                // The icon menu's "send to desktop" hands over the item itself, drawn as on screen.
                final ItemInfo source = (ItemInfo) intent.getParcelableExtra("shortcutInfo");
                if (icon == null && source != null) {
                    icon = this.dbWriter.loadIconBitmap(source);
                }
                // An icon passed directly in the broadcast takes priority over one loaded from the
                // source item; an icon resource, if present, is recorded as well.
                if (icon != null) {
                    ((ShortcutInfo) itemInfo).setIcon(icon);
                }
                final Intent.ShortcutIconResource res = (Intent.ShortcutIconResource) intent
                        .getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE);
                if (res != null) {
                    ((ShortcutInfo) itemInfo).setIconResource(res.packageName, res.resourceName);
                }
            }
            LauncherModel.dbHandler.post(new AddItemTask(this, context, itemInfo, notify));
            result = itemInfo;
        }
        return result;
    }

    /**
     * Assumes ItemManager builds a FolderInfo from this intent, because the result is cast to one.
     * Only the title, page and cellX are set before the save is posted to the db thread.
     */
    FolderInfo installFolder(final Context context, final Intent intent, final CellContextInfo cellContextInfo) {
        final Intent shortcutIntent = (Intent) intent.getParcelableExtra("android.intent.extra.shortcut.INTENT");
        final String shortcutName = intent.getStringExtra("android.intent.extra.shortcut.NAME");
        final ItemInfo itemFromIntent = this.dbWriter.createItemFromIntent(shortcutIntent);
        FolderInfo result;
        if (itemFromIntent == null) {
            result = null;
        }
        else {
            itemFromIntent.setTitle(shortcutName);
            itemFromIntent.setScreen(cellContextInfo.page);
            itemFromIntent.setCellX(cellContextInfo.cellX);
            LauncherModel.dbHandler.post(new ItemSaveTask(this, context, itemFromIntent));
            result = (FolderInfo) itemFromIntent;
        }
        return result;
    }

    /**
     * Updates the screen in memory at once, while the db write is posted to the db thread.
     */
    void moveItemToScreen(final Context context, final ItemInfo itemInfo, final int screen) {
        itemInfo.setScreen(screen);
        LauncherModel.dbHandler.post(new ItemCreateTask(this, context, itemInfo));
    }

    /**
     * A null package name counts as a match, so onReceive ignores it. matches() needs the whole
     * name to fit the pattern: ".*" allows any suffix, and the unescaped dots each match any
     * single character.
     */
    public static boolean isOwnOrThemePackage(final Context context, final String packageName) {
        return packageName == null || packageName.matches("hk.com.dratero.android.theme.*") || packageName.equals(context.getPackageName());
    }

    public static boolean isThemePackage(final String packageName) {
        return packageName != null && packageName.matches("hk.com.dratero.android.theme.*");
    }

    public void setLauncher(final Launcher launcher) {
        this.launcher = launcher;
    }

    /**
     * Renumbers the visible items into consecutive page slots and writes only the rows whose page
     * or slot changes; pending atoms are then renumbered on their own layout. rowCount and
     * columnCount must be positive, or the division by numPerPage throws when there are items.
     */
    public void rearrangeItems(final Context context, final int rowCount, final int columnCount) {
        ArrayList items = this.dbWriter.getVisibleItems();
        ModelCallbacks modelCallbacks = null;
        if (this.callbacks != null) {
            modelCallbacks = (ModelCallbacks) this.callbacks.get();
        }
        if (modelCallbacks != null) {
            // The callbacks see the visible list before the extra home items are appended to it.
            modelCallbacks.updateItems(items);
        }
        ArrayList itemsOnHome = this.dbWriter.getItemsOnHome();
        // Items on home whose cellX is columnCount or more are appended after the visible items, so
        // they get renumbered too.
        if (itemsOnHome.size() > columnCount) {
            for (Object nextItem: itemsOnHome) {
                if (((ItemInfo)nextItem).getCellX() >= columnCount) {
                    items.add(nextItem);
                }
            }
        }
        // One ContentValues is reused for every row; each update puts the same three keys, so each
        // write replaces the previous row's values.
        ContentValues contentValues = new ContentValues();
        ContentResolver contentResolver = context.getContentResolver();
        // The first pass numbers pages from 1. For example, with rowCount = 4 and columnCount = 4
        // there are 16 slots per page, and item 17 goes to page 2, slot 1.
        int numPerPage = rowCount * columnCount;
        int size = items.size();
        for (int i = 0; i<size ; i++) {
            int newPage = i / numPerPage + 1;
            ItemInfo item = (ItemInfo)items.get(i);
            int cellX = i % numPerPage;
            if (newPage != item.getScreen() || cellX != item.getCellX()) {
                Uri id = FavoritesUris.favoriteUri(item.getId(), false);
                contentValues.put("container", Long.valueOf(item.getContainer()));
                contentValues.put("screen", Integer.valueOf(newPage));
                contentValues.put("cellX", Integer.valueOf(cellX));
                contentResolver.update(id, contentValues, null, null);
            }
        }

        // Works on a clone of the pending atoms, leaving ItemManager's list untouched. Items with
        // a negative screen are dropped, and the method returns if none remain.
        if (this.dbWriter.getPendingCount() > 0) {
            ArrayList clone = (ArrayList) this.dbWriter.getPendingAtoms().clone();
            ArrayList removeAtoms = new ArrayList();
            for (Object nextItemInfo: clone) {
                if (((ItemInfo)nextItemInfo).getScreen() < 0) {
                    removeAtoms.add(nextItemInfo);
                }
            }

            if (removeAtoms.size() > 0) {
                clone.removeAll(removeAtoms);
                if (clone.size() <= 0) {
                    return;
                }
            }
            items = clone;
            // Collections.sort is stable, so items that the second comparator ranks equal keep the
            // order given by the first sort.
            Collections.sort(items, new ItemRowComparator(this));
            Collections.sort(items, new ItemRowColumnComparator(this));
            numPerPage = columnCount * 2;
            size = items.size();
            for (int i = 0; i<size ; i++) {
                // Pending items use two rows of columnCount per page, numbered from 0. For example,
                // with columnCount = 4 there are 8 per page, and item 9 goes to page 1, slot 1.
                int newPage = i / numPerPage;
                ItemInfo item = (ItemInfo) items.get(i);
                int cellX = i % numPerPage;
                if (newPage != item.getScreen() || cellX != item.getCellX()) {
                    Uri id = FavoritesUris.favoriteUri(item.getId(), false);
                    contentValues.put("container", Long.valueOf(item.getContainer()));
                    contentValues.put("screen", Integer.valueOf(newPage));
                    contentValues.put("cellX", Integer.valueOf(cellX));
                    contentResolver.update(id, contentValues, null, null);
                }
            }
        }
    }
}
