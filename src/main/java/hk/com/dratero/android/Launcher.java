package hk.com.dratero.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import hk.com.dratero.android.cache.ItemManager;
import hk.com.dratero.android.garden.GardenGuardView;
import hk.com.dratero.android.garden.GardenView;
import hk.com.dratero.android.garden.OnUnlockListener;
import hk.com.dratero.android.hub.NoteManager;
import hk.com.dratero.android.ui.ios.AboutUsActivity;
import hk.com.dratero.android.ui.ios.WidgetEffectHelper;
import hk.com.dratero.android.ui.ios.cb.SettingsHelper;
import hk.com.dratero.android.util.AppUtils;
import hk.com.dratero.android.util.AppLockHelper;
import hk.com.dratero.android.util.BrowserShortcutRedirector;
import hk.com.dratero.android.util.HotWordsProvider;
import hk.com.dratero.fmquicksearch.SearchWidgetProvider;
import hk.com.dratero.fmquicksearch.ui.SearchViewNew;
import hk.com.dratero.fmquicksearch.ui.WidgetSearchView;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Timer;

/**
 * The home screen: pages of icons, folders and widgets with a dock and page dots, the task strip,
 * the hidden-apps garden and the search page. LauncherApplication's model loads the items in the
 * background and binds them here through ModelCallbacks.
 */
public class Launcher extends CommonActivity implements ModelCallbacks, View.OnLongClickListener,
        View.OnTouchListener, OnUnlockListener {

    // ---- Grid, folder and font settings shared with the views ----

    /** Columns and rows of a desktop page, from LauncherConfig. */
    public static int cellCountX = 4;
    public static int cellCountY = 4;
    /** Most pages the workspace, the dot indicator and a folder may have. */
    public static int cellCountDefault = 9;
    /** Icons the dock and the task strip show per page. */
    public static int defaultCellCount = 4;
    /** Grid of the garden (hidden apps). */
    public static int countX = 4;
    public static int countY = 4;
    public static int defaultCountX = 4;
    /** Grid of a desktop page, from IconLayout. */
    public static int columnCount = 4;
    public static int rowCount = 4;
    public static int portraitColumns = 4;
    public static int landscapeColumns = 6;
    public static int screenCountMax = 9;
    public static int folderColumns = 3;
    public static int folderRows = 3;
    public static int folderCellSize = 3;
    public static int maxFolderPages = 9;

    /** Label colour and size factor of the icons ("font_color", "font_size_rate"). */
    public static int fontColor = -1;
    public static float fontSizeRate = 1.0f;

    // ---- State ----

    public static final int stateNone = 0;
    public static final int stateAwaitingResult = 1;
    /** stateAwaitingResult while another activity is to answer this one. */
    public static int currentState = stateNone;
    public static boolean editMode = false;
    public static boolean wobbleEnabled = true;
    public static boolean snapAfterSwitch = true;
    public static int animationDuration = 300;
    /** 2 shows the widget page as a scrolling list (WidgetScrollContainer), else as a group. */
    public static int widgetMode = 1;
    /** 3 when the launcher was started to add a shortcut. */
    public static int launchMode = 0;
    private static boolean blurEnabled = false;
    private static boolean blurCapable = true;
    private static boolean searchLayerMode = false;
    private static boolean portrait = true;

    public static SlotInfo launchConfig = null;
    /** When the launcher last started an activity, so its own shortcuts can be told apart. */
    public static long lastLaunchTime = 0;
    public static String shortcutClassName = Launcher.class.getName();
    public static SharedPreferences settingsPrefs;
    public static Handler uiHandler = new Handler();
    public static final String stopAlarmAction = "hk.com.dratero.android.STOP_ALARM";

    /** The app lock (pattern or password) of the launcher. */
    public static AppLockHelper themeHelper;

    // Request codes
    static final int REQUEST_PICK_APPLICATION = 6;
    static final int REQUEST_PICK_APPWIDGET = 9;
    static final int REQUEST_CREATE_APPWIDGET = 5;
    static final int REQUEST_PICK_WALLPAPER = 10;
    static final int REQUEST_ICON_ORIGINAL = 13;
    static final int REQUEST_ICON_DESIGNER = 14;
    static final int REQUEST_WALLPAPER_UNLOCK = 103;
    /** The theme manager, started from the hub, whose OK (a theme applied) restarts the launcher. */
    public static final int REQUEST_PICK_THEME = 104;

    static final int APPWIDGET_HOST_ID = 1024;

    // ---- Views and helpers ----

    public Workspace workspace;
    public DragLayer dragLayer;
    public GardenView gardenView;
    /** The garden's pattern or password, over the pages until it is given. */
    GardenGuardView gardenGuard;
    public TaskView taskView;
    public LayoutInflater inflater;
    public ItemManager dataManager;
    public ItemManager itemLoader;
    public NoteManager noteManager;
    public Dialog activeDialog;
    public Bundle savedState;
    public Handler handler;
    public Runnable hotWordsRunnable;

    private LauncherApplication app;
    private LauncherModel model;
    private AppWidgetManager appWidgetManager;
    private LauncherAppWidgetHost appWidgetHost;
    private Timer refreshTimer;
    private HomeKeyReceiver homeKeyReceiver;
    private LauncherUpdateReceiver updateReceiver;
    private WorkspaceObserver widgetObserver;
    private NotificationCountReceiver countReceiver;
    /** Unread counts per package, put on the icons as badges by ItemObserverRegistry. */
    final ComponentFilter notificationCounts = new ComponentFilter();
    private boolean loaded = false;
    private boolean paused = true;

    public CellContextInfo pendingAddInfo = new CellContextInfo();
    public View pendingSource;
    public View pendingTarget;
    public int pendingScreen;
    public boolean dialogShowing;
    public boolean awaitingResult;
    public boolean openFolderPending;
    public boolean workspaceReady;
    public boolean animatePageSwitch = true;
    public boolean switchFinished = true;
    public int currentPageIndex;

    private float touchX = -1;
    private float touchY = -1;
    private FolderInfo openFolderInfo;
    private View openFolderView;
    private final ArrayList pendingResults = new ArrayList();

    // ---- Static queries ----

    public static boolean isEditMode() {
        return editMode;
    }

    /**
     * Edit mode makes the icons wobble and show their delete badges.
     */
    public static void setEditMode(boolean mode) {
        editMode = mode;
    }

    public static boolean isBlurEnabled() {
        return blurEnabled && blurCapable;
    }

    public static boolean isBlurCapable() {
        return blurCapable;
    }

    /**
     * The screen-level setting: a blurred theme (true) or the plain one; the second flag says
     * whether the search page is a layer over the desktop.
     */
    public static void setBlurTheme(boolean blur, boolean searchLayer) {
        blurEnabled = blur;
        searchLayerMode = searchLayer;
    }

    public static boolean isSearchLayerMode() {
        return searchLayerMode;
    }

    public static boolean isWidgetScrollable() {
        return widgetMode == 2;
    }

    public static boolean isPortrait() {
        return portrait;
    }

    /**
     * Whether a dropped pair of apps names its new folder after their category.
     */
    public static boolean isAlwaysOn() {
        return settingsPrefs != null && settingsPrefs.getBoolean("folder_category_name", true);
    }

    /**
     * Positions up to the dock's cell count are the dock's.
     */
    public static boolean isDockPosition(int position) {
        return position >= 0 && position < defaultCellCount;
    }

    /**
     * Renaming is offered unless another screen is to answer the launcher first.
     */
    public static boolean canShowMessageSetting() {
        return currentState == stateNone;
    }

    public static Bitmap getWallpaperBitmap(Context context) {
        try {
            Drawable drawable = WallpaperManager.getInstance(context).getDrawable();
            if (drawable instanceof BitmapDrawable) {
                return ((BitmapDrawable) drawable).getBitmap();
            }
        } catch (Exception e) {
        }
        return null;
    }

    public static void vibrateShort() {
        if (settingsPrefs != null && settingsPrefs.getBoolean("touch_vibration_switch", true)
                && CommonActivity.current != null) {
            Vibrator vibrator = (Vibrator) CommonActivity.current.getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null) {
                vibrator.vibrate(30);
            }
        }
    }

    // ---- Lifecycle ----

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = (LauncherApplication) getApplication();
        settingsPrefs = SettingsHelper.getInstance(this).getPreferences();
        inflater = getLayoutInflater();
        // the same lock files as the settings' password switches check (HidePassWordSwitchCb)
        themeHelper = new AppLockHelper(this, "garedn", null);
        handler = new LauncherHandler(this);
        appWidgetManager = AppWidgetManager.getInstance(this);
        appWidgetHost = new LauncherAppWidgetHost(this, APPWIDGET_HOST_ID);
        savedState = savedInstanceState;

        loadSettings();
        LauncherConfig config = LauncherConfig.getInstance(this);
        cellCountX = config.cellCountX;
        cellCountY = config.cellCountY;
        columnCount = IconLayout.iconColumn > 0 ? IconLayout.iconColumn : cellCountX;
        rowCount = IconLayout.iconRow > 0 ? IconLayout.iconRow : cellCountY;
        defaultCellCount = config.hotseatCellCount;

        model = app.attachLauncher(this);
        model.setLauncher(this);
        dataManager = app.getItemManager();
        itemLoader = dataManager;

        setContentView(R.layout.launcher);
        setupViews();
        registerReceivers();

        model.startLoader(this, true);
        new LoadWorkspaceTask(this).execute();
        if (settingsPrefs.getBoolean("effects_hot_word_switch", true)) {
            hotWordsRunnable = new HotWordsRunnable(this);
            uiHandler.post(hotWordsRunnable);
        }
        lastLaunchTime = System.currentTimeMillis();
        if (AppUtils.isFirstRun(this)) {
            AppUtils.storeVersion(this);
            startActivity(new Intent(this, GuidedFollower.class));
        }
    }

    private void loadSettings() {
        portrait = getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
        fontColor = settingsPrefs.getInt("font_color", -1);
        fontSizeRate = settingsPrefs.getFloat("font_size_rate", 1.0f);
        widgetMode = settingsPrefs.getInt("widget_layer_mode", 1);
        blurEnabled = settingsPrefs.getBoolean("effects_blur_switch", false);
        wobbleEnabled = settingsPrefs.getBoolean("effects_ani_switch", true);
        searchLayerMode = settingsPrefs.getBoolean(Settings.SUPPORT_SCREEN_LEVEL, false);
    }

    private void setupViews() {
        dragLayer = (DragLayer) findViewById(R.id.drag_layer);
        workspace = (Workspace) findViewById(R.id.workspace);
        workspace.setHapticFeedbackEnabled(false);
        workspace.setOnLongClickListener(this);
        workspace.setDragController(DragController.getInstance());
        workspace.setLauncher(this);
        workspace.postWallpaperCheck();
        SearchViewNew searchPage = (SearchViewNew) inflater.inflate(R.layout.search_view_new, workspace, false);
        searchPage.setLauncher(this);
        workspace.setSearchView(searchPage);

        gardenView = (GardenView) findViewById(R.id.garden);
        if (gardenView != null) {
            gardenView.setVisibility(View.INVISIBLE);
        }
        gardenGuard = new GardenGuardView(this);
        gardenGuard.setLister(this);
        gardenGuard.setVisibility(View.GONE);
        dragLayer.addView(gardenGuard);

        taskView = (TaskView) findViewById(R.id.taskScreen);
        if (taskView != null) {
            taskView.bindViews(taskView);
            taskView.setLauncher(this);
            taskView.setVisibility(View.GONE);
        }
    }

    private void registerReceivers() {
        homeKeyReceiver = new HomeKeyReceiver(this);
        registerReceiver(homeKeyReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        updateReceiver = new LauncherUpdateReceiver(this);
        registerReceiver(updateReceiver, new IntentFilter(stopAlarmAction));
        widgetObserver = new WorkspaceObserver(this);
        getContentResolver().registerContentObserver(LauncherProvider.resetUri, true, widgetObserver);
        countReceiver = new NotificationCountReceiver(this);
        IntentFilter counts = new IntentFilter(NotificationCountReceiver.ACTION);
        counts.addAction(NotificationCountReceiver.CALLLOG_ACTION);
        registerReceiver(countReceiver, counts);
    }

    @Override
    protected void onStart() {
        super.onStart();
        startWidgetListening();
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
        portrait = getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
        // The font settings save the labels' colour and size, then bring the launcher back.
        if (fontColor != settingsPrefs.getInt("font_color", -1)
                || fontSizeRate != settingsPrefs.getFloat("font_size_rate", 1.0f)) {
            restart();
            return;
        }
        applyPendingSettings();
        WidgetEffectHelper.loadSettings(settingsPrefs);
        // The widget page shows when the advanced settings' switch is on and the layer mode is not
        // 3, "none".
        workspace.setWidgetVisible(widgetMode != 3 && settingsPrefs.getBoolean("widget_page_enable", false));
        if (editMode) { // it restores the edit state: the page and the dock wobble again
            workspace.onLauncherResume();
        }
        if (workspaceReady) {
            resumeWorkspace();
        }
        // Results that came in while paused are handled now.
        Iterator iterator = pendingResults.iterator();
        while (iterator.hasNext()) {
            handler.post((Runnable) iterator.next());
        }
        pendingResults.clear();
        sendLauncherState(true);
    }

    /** Tells the control centre (WallpaperReceiver) whether the launcher is on top. */
    private void sendLauncherState(boolean top) {
        sendBroadcast(new Intent("com.dratero.android.action.LAUNCHER_STATE")
                .putExtra("com.dratero.android.extra.LAUNCHER_STATE", top));
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
        sendLauncherState(false);
        workspace.onLauncherPause();
        cancelRefreshTimer();
        dismissAllDialogs();
    }

    @Override
    protected void onStop() {
        super.onStop();
        try {
            appWidgetHost.stopListening();
        } catch (Exception e) {
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            unregisterReceiver(homeKeyReceiver);
            unregisterReceiver(updateReceiver);
            unregisterReceiver(countReceiver);
        } catch (Exception e) {
        }
        ItemObserverRegistry.getInstance(this).destroy();
        getContentResolver().unregisterContentObserver(widgetObserver);
        if (hotWordsRunnable != null) {
            uiHandler.removeCallbacks(hotWordsRunnable);
        }
        cancelRefreshTimer();
        model.stopLoader();
        model.setLauncher(null);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("launcher.current_page", workspace.getCurrentPage());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // HOME while home is showing closes folders and menus and leaves edit mode.
        if (Intent.ACTION_MAIN.equals(intent.getAction())) {
            dismissAllDialogs();
            if (isFolderOpen()) {
                closeFolder();
            }
            if (editMode) {
                endDrag();
                resetEditMode();
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (isFolderOpen()) {
            closeFolder();
        } else if (editMode) {
            endDrag();
            resetEditMode();
        } else if (isGardenShown() || gardenGuard.isShown()) {
            closeHideseat();
        } else if (taskView != null && taskView.getVisibility() == View.VISIBLE) {
            hideTaskView();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
            showDialog(1); // the add menu
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        return id == 1 ? new ItemActionsDialogListener(this).createDialog() : super.onCreateDialog(id);
    }

    /**
     * The settings screen only stores "settings_backup", "settings_restore" and "settings_reset";
     * they are acted on when the launcher comes back.
     */
    private void applyPendingSettings() {
        SharedPreferences prefs = settingsPrefs;
        if ("1".equals(prefs.getString("settings_backup", "0"))) {
            prefs.edit().putString("settings_backup", "0").commit();
            exportBackup();
        }
        if (prefs.getLong("settings_restore", 0) == 1) {
            prefs.edit().putLong("settings_restore", 0).commit();
            importBackup();
        }
        if ("1".equals(prefs.getString("settings_reset", "0"))) {
            prefs.edit().putString("settings_reset", "0").commit();
            LauncherModel.clearWorkspace(this, true);
            restart();
        }
    }

    // ---- ModelCallbacks ----

    @Override
    public void startBinding() {
        loaded = false;
        setWorkspaceLoading(true);
    }

    @Override
    public void bindItems(ArrayList items) {
        bindItemsAnimated(items, false);
    }

    @Override
    public void bindItemsAnimated(ArrayList items, boolean animated) {
        bindItemsRange(items, 0, items.size());
    }

    @Override
    public void bindItemsRange(ArrayList items, int start, int end) {
        for (int i = start; i < end && i < items.size(); i++) {
            ItemInfo info = (ItemInfo) items.get(i);
            if (info instanceof LauncherAppWidgetInfo) {
                bindAppWidget((LauncherAppWidgetInfo) info);
            } else if (info instanceof AtomItemInfo || info instanceof FolderInfo) {
                bindItem(info);
            }
        }
    }

    /**
     * Places one icon or folder at its page and cell; the widget page is screen -1, the dock is
     * page 0, the desktop pages start at 1. An item without a free cell goes to the next vacant one.
     */
    private void bindItem(ItemInfo info) {
        // A folder's container is its slot; icons with a container of 0 or more are in a folder.
        if (!(info instanceof FolderInfo) && info.getContainer() >= 0 || info.getContainer() == -200L) {
            return;
        }
        if (info.getScreen() == -1) {
            workspace.addWidgetToCell(createItemView(R.layout.application, null, info), -1, info.getCellX(), info.getCellY(), 1, 1, false);
            return;
        }
        int page = info.getScreen() - 1;
        while (page >= workspace.getPageCount()) {
            workspace.addPage();
            if (page >= workspace.getPageCount()) {
                break;
            }
        }
        CellLayout layout = workspace.getPageAt(page);
        if (layout == null) {
            return;
        }
        int cell = info.getCellX();
        if (cell < 0 || layout.isFull() || layout.getCellView(cell) != null) {
            int[] slot = workspace.findVacantCellOrAdd(page < 0 ? 0 : page);
            if (slot[0] <= -3) {
                return;
            }
            layout = workspace.getPageAt(slot[0]);
            cell = slot[1];
        }
        View view = createItemView(R.layout.application, layout, info);
        layout.addCell(view, cell, true);
        workspace.setChildViewListener(view);
    }

    @Override
    public void bindAtomItem(AtomItemInfo atom) {
        if (atom.getContainer() == -100L || atom.getContainer() == -101L) {
            ArrayList items = new ArrayList();
            items.add(atom);
            workspace.addItemsToPages(items, atom.getScreen() > 0 ? atom.getScreen() - 1 : 0);
        }
    }

    @Override
    public void bindFolders(ArrayList folders) {
        for (Object folder : folders) {
            workspace.queueItemUpdate((ItemInfo) folder);
        }
    }

    @Override
    public void bindAppWidget(LauncherAppWidgetInfo info) {
        final int appWidgetId = info.appWidgetId;
        final AppWidgetProviderInfo providerInfo = appWidgetManager.getAppWidgetInfo(appWidgetId);
        if (providerInfo == null) {
            return;
        }
        // The launcher shows its own search widget live: the query box with its suggestions.
        boolean searchBox = SearchWidgetProvider.class.getName().equals(providerInfo.provider.getClassName());
        AppWidgetHostView hostView = searchBox ? new LauncherAppWidgetHostView(this)
                : appWidgetHost.createView(this, appWidgetId, providerInfo);
        hostView.setAppWidget(appWidgetId, providerInfo);
        if (searchBox) {
            WidgetSearchView box = (WidgetSearchView) inflater.inflate(R.layout.search_widget, hostView, false);
            hostView.addView(box);
            box.setLauncher(this);
        }
        hostView.setTag(info);
        hostView.setOnLongClickListener(this);
        info.hostView = hostView;
        workspace.addAppWidget(hostView, info.getCellX(), info.getCellY(), info);
    }

    /**
     * A shared icon drawable got a new bitmap: the views drawing it are redrawn.
     */
    @Override
    public void bindData(BitmapIconDrawable data) {
        data.invalidateSelf();
        workspace.invalidate();
    }

    @Override
    public boolean isLoaded() {
        return loaded;
    }

    @Override
    public void onBindComplete() {
        loaded = true;
        setWorkspaceLoading(false);
        workspace.removeEmptyPagesKeepLast();
        workspaceReady = true;
        if (!paused) {
            resumeWorkspace();
        }
    }

    @Override
    public void refreshAll() {
        workspace.refreshShortcuts(new ArrayList(model.shortcutManager.apps));
        workspace.invalidate();
    }

    /**
     * Apps that were installed: each gets an icon on the first vacant cell.
     */
    @Override
    public void removeItems(ArrayList items) {
        ArrayList added = new ArrayList();
        for (Object obj : items) {
            if (obj instanceof AppInfo) {
                AtomItemInfo item = dataManager.findAppItem(((AppInfo) obj).getIntent());
                if (item == null) {
                    item = (AtomItemInfo) dataManager.createItemFromIntent(((AppInfo) obj).getIntent());
                    if (item != null) {
                        item.setTitle(((AppInfo) obj).getTitle(), false);
                        item.setContainer(-100L);
                        added.add(item);
                    }
                }
            } else if (obj instanceof AtomItemInfo) {
                added.add(obj);
            }
        }
        if (added.size() > 0) {
            workspace.addItemsToPages(added, 0);
            for (Object obj : added) {
                LauncherModel.addItemToDatabase(this, (ItemInfo) obj, false);
            }
        }
    }

    /**
     * Apps that were removed: their icons leave the pages and folders.
     */
    @Override
    public void removeItemsAnimated(ArrayList items, boolean animated) {
        workspace.updateAppShortcuts(items);
        workspace.removeEmptyPages();
    }

    @Override
    public void setWorkspaceLoading(boolean loading) {
        workspace.setAllowLongPress(!loading);
    }

    @Override
    public void updateItems(ArrayList items) {
        for (Object item : items) {
            workspace.queueItemUpdate((ItemInfo) item);
        }
    }

    /**
     * Called before a restore reloads the items: the pages, the dock and the widget page (whose
     * widgets the restore deletes) are emptied.
     */
    public void prepareForRestore() {
        endDrag();
        if (isFolderOpen()) {
            closeFolder();
        }
        workspace.collectPageItems();
        workspace.toolbar.clearCells();
        WidgetScrollLayout widgets = ((WidgetScrollContainer) workspace.getWidgetContainer()).widgetLayout;
        while (widgets.getChildCount() > 0) {
            widgets.removeWidget(widgets.getChildAt(0));
        }
    }

    // ---- Item views ----

    /**
     * Inflates an icon (BubbleTextView) for the item and binds it.
     */
    public View createItemView(int layoutResId, CellLayout parent, ItemInfo info) {
        BubbleTextView view = (BubbleTextView) inflater.inflate(layoutResId, parent, false);
        bindItemView(view, info);
        return view;
    }

    public View createItemViewFromLayout(int layoutResId, ViewGroup parent, AtomItemInfo info) {
        BubbleTextView view = (BubbleTextView) inflater.inflate(layoutResId, parent, false);
        bindItemView(view, info);
        return view;
    }

    /**
     * Binds the item to the view: label, icon, badge and the click listener.
     */
    public void bindItemView(BubbleTextView view, ItemInfo info) {
        view.setTag(info);
        view.setText(info.getLabel());
        view.setTextColor(fontColor);
        info.addView(view);
        dataManager.applyItemIcon(view, true);
        if (info instanceof AtomItemInfo) {
            view.setOnClickListener(new AtomItemClickListener(this, (AtomItemInfo) info, view));
            if (info.getIntent() != null && info.getIntent().getComponent() != null) {
                ItemObserverRegistry.getInstance(this).register(notificationCounts, info);
            }
        } else {
            view.setOnClickListener(new AtomItemClickListener(this, null, view));
        }
        view.setOnLongClickListener(this);
        view.setOnTouchListener(this);
        view.setHapticFeedbackEnabled(false);
    }

    /**
     * The items whose label equals title, among the given ones or, for null, all icons.
     */
    public ArrayList findItems(String title, ArrayList items) {
        ArrayList result = new ArrayList();
        ArrayList source = items != null ? items : dataManager.getAtomItems();
        for (Object obj : source) {
            ItemInfo info = (ItemInfo) obj;
            if (title != null && title.equals(info.getLabel())) {
                result.add(info);
            }
        }
        return result;
    }

    // ---- Clicks and launching ----

    /**
     * A tap on an icon: a folder opens; an app starts (through the app lock if it is locked) and
     * its click is counted.
     */
    public void onWorkspaceItemClick(AtomItemInfo info, View view) {
        // A view made a folder by a drop keeps its icon's listener; its tag tells the folder.
        if (view.getTag() instanceof FolderInfo) {
            openFolderPending = true;
            workspace.setScrollLocked(true);
            workspace.post(new FolderOpenRunnable(this, (FolderInfo) view.getTag(), (BubbleTextView) view));
            return;
        }
        if (editMode) {
            if (view instanceof BubbleTextView && ((BubbleTextView) view).isOnEmblem(touchX, touchY)) {
                deleteItem(info);
            } else {
                showIconMenu(info, view);
            }
            return;
        }
        if (!workspace.isAtRest()) {
            return;
        }
        Intent intent = info.getIntent();
        if (intent == null) {
            return;
        }
        int[] pos = new int[2];
        view.getLocationOnScreen(pos);
        intent.setSourceBounds(new android.graphics.Rect(pos[0], pos[1],
                pos[0] + view.getWidth(), pos[1] + view.getHeight()));
        if (startActivitySafely(intent)) {
            info.updateAndPrune(this, System.currentTimeMillis());
        }
    }

    /**
     * Starts the intent as a new task, asking for the app lock first when the app is locked.
     * Returns false when nothing can handle it.
     */
    public boolean startActivitySafely(Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            launchWithAppLock(intent);
            lastLaunchTime = System.currentTimeMillis();
            return true;
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
        } catch (SecurityException e) {
            Toast.makeText(this, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
        }
        return false;
    }

    @Override
    protected void onBeforeLaunch(Intent intent) {
        BrowserShortcutRedirector.redirectBrowserShortcut(this, intent);
    }

    public void launchIntent(Intent intent) {
        startActivitySafely(intent);
    }

    public void startIntent(Intent intent) {
        startActivitySafely(intent);
    }

    public void openShortcut(View view, ShortcutInfo info) {
        onWorkspaceItemClick(info, view);
    }

    /**
     * A long press enters edit mode and, on an icon, starts dragging it.
     */
    @Override
    public boolean onLongClick(View v) {
        if (!workspace.isAllowLongPress() || isFolderOpen()) {
            return false;
        }
        // A long press on a hosted widget edits the widget page: move and resize.
        if (v.getTag() instanceof LauncherAppWidgetInfo) {
            workspace.getWidgetContainer().onDragStart();
            return true;
        }
        if (!editMode) {
            setEditMode(true);
            vibrateShort();
            workspace.invalidate();
        }
        if (v.getParent() instanceof CellLayout && v.getTag() instanceof ItemInfo) {
            CellContextInfo info = new CellContextInfo();
            info.targetView = v;
            info.longPressed = true;
            workspace.beginDragFrom(info, (View) v.getParent());
        }
        return true;
    }

    /**
     * Where the last press on an icon landed, so a tap can tell its emblem from the rest.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchX = event.getX();
            touchY = event.getY();
        }
        return false;
    }

    /**
     * The delete emblem: an app is offered for uninstalling, any other item leaves the pages.
     */
    public void deleteItem(AtomItemInfo info) {
        ComponentName component = info.getIntent() != null ? info.getIntent().getComponent() : null;
        if (info instanceof AppItemInfo && component != null) {
            Intent uninstall = new Intent(Intent.ACTION_DELETE, Uri.fromParts("package",
                    component.getPackageName(), null));
            uninstall.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(uninstall);
        } else {
            ArrayList items = new ArrayList();
            items.add(info);
            workspace.removeShortcuts(items);
            dataManager.removeItem(info);
        }
    }

    public void beginTouchGesture() {
        workspace.setAllowLongPress(true);
    }

    public void endDrag() {
        DragController.getInstance().cancelDrag();
    }

    /**
     * Leaves edit mode: the icons stop wobbling and the positions are saved.
     */
    public void resetEditMode() {
        if (editMode) {
            setEditMode(false);
            exitEditState();
        }
    }

    public void exitEditState() {
        workspace.saveItemsToModel(false);
        workspace.removeEmptyPages();
        workspace.invalidate();
    }

    // ---- Folders ----

    public boolean isFolderOpen() {
        return openFolderInfo != null;
    }

    public void openFolder(FolderInfo info, View view) {
        if (isFolderOpen()) {
            return;
        }
        if (workspace.openFolder(info, view, true)) {
            openFolderInfo = info;
            openFolderView = view;
        }
    }

    public void closeFolder() {
        if (openFolderInfo != null) {
            FolderInfo info = openFolderInfo;
            View view = openFolderView;
            openFolderInfo = null;
            openFolderView = null;
            CellLayout layout = view.getParent() instanceof CellLayout ? (CellLayout) view.getParent()
                    : workspace.getPageAt(workspace.getCurrentPage());
            // Closing at once (no runnable) keeps a name typed in edit mode.
            workspace.folderLayout.closeWithAction(null);
            workspace.closeFolder(info, view, layout, false);
        }
    }

    // ---- Items added from outside ----

    public int getCurrentScreen() {
        return workspace.getCurrentPage();
    }

    public int getCurrentPage() {
        return workspace.getCurrentPage();
    }

    /**
     * Adds the shortcut an INSTALL_SHORTCUT intent carries: "On widgets" on the widget page when
     * it is shown, else on the current page or the first page with room. A duplicate is skipped
     * unless allowed.
     */
    public void addItemFromIntent(Intent data, CellContextInfo cellInfo, boolean onWidgets, boolean allowDuplicate) {
        Intent shortcut = (Intent) data.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        if (shortcut == null) {
            return;
        }
        if (!allowDuplicate && dataManager.findCustomItem(shortcut) != null) {
            return;
        }
        if (onWidgets && workspace.getWidgetContainer().isDragging()) {
            installShortcut(data, null, true);
            return;
        }
        int start = onWidgets ? 0 : Math.max(0, workspace.getCurrentPage());
        int[] slot = workspace.findVacantCellOrAdd(start);
        if (slot[0] <= -3) {
            Toast.makeText(this, R.string.out_of_space, Toast.LENGTH_SHORT).show();
            return;
        }
        CellContextInfo target = cellInfo != null ? cellInfo : new CellContextInfo();
        target.page = slot[0] + 1;
        target.cellX = slot[1];
        target.cellY = 0;
        installShortcut(data, target, false);
    }

    /**
     * Makes the shortcut item, saves it and shows it at the given place, or "On widgets"
     * (shortcut_position 0) on the widget page (screen -1) when it is shown.
     */
    public void installShortcut(Intent data, CellContextInfo cellInfo, boolean onWidgets) {
        if (onWidgets && workspace.getWidgetContainer().isDragging()) {
            cellInfo = new CellContextInfo();
            cellInfo.page = -1;
        } else if (cellInfo == null || cellInfo.page <= 0) {
            int[] slot = workspace.findVacantCellOrAdd(0);
            if (slot[0] <= -3) {
                Toast.makeText(this, R.string.out_of_space, Toast.LENGTH_SHORT).show();
                return;
            }
            cellInfo = new CellContextInfo();
            cellInfo.page = slot[0] + 1;
            cellInfo.cellX = slot[1];
        }
        Intent shortcut = (Intent) data.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        if (shortcut != null && !shortcut.hasExtra("com.dratero.android.shortcut")) {
            shortcut.putExtra("com.dratero.android.shortcut", ShortcutInfo.class.getName());
        }
        AtomItemInfo item = model.installShortcut(this, data, cellInfo, true);
        if (item != null) {
            bindItem(item);
        }
    }

    public void addBrowserShortcut(Activity from, CellContextInfo cellInfo, boolean onWidgets) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://"));
        intent.putExtra("type", "shortcut.browser.ralvoto");
        Intent data = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        data.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
        data.putExtra(Intent.EXTRA_SHORTCUT_NAME, getString(R.string.browser_title));
        installShortcut(data, cellInfo, onWidgets);
    }

    // ---- Widgets ----

    public void pickWidget() {
        int appWidgetId = appWidgetHost.allocateAppWidgetId();
        Intent pickIntent = new Intent(AppWidgetManager.ACTION_APPWIDGET_PICK);
        pickIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        currentState = stateAwaitingResult;
        startActivityForResult(pickIntent, REQUEST_PICK_APPWIDGET);
    }

    /**
     * Hosts the picked widget on the widget page and saves it.
     */
    public void addAppWidget(Intent data) {
        int appWidgetId = data.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
        if (appWidgetId < 0) {
            return;
        }
        AppWidgetProviderInfo providerInfo = appWidgetManager.getAppWidgetInfo(appWidgetId);
        if (providerInfo == null) {
            appWidgetHost.deleteAppWidgetId(appWidgetId);
            return;
        }
        // Made by the item manager, so it is kept with the items the next bind shows.
        LauncherAppWidgetInfo info = (LauncherAppWidgetInfo) dataManager.createItemFromIntent(new Intent()
                .putExtra("com.dratero.android.shortcut", LauncherAppWidgetInfo.class.getName()));
        info.setAppWidgetId(appWidgetId);
        info.setContainer(-100L);
        info.setScreen(-1);
        LauncherModel.addItemToDatabase(this, info, false);
        bindAppWidget(info);
    }

    public void removeAppWidget(LauncherAppWidgetInfo info) {
        appWidgetHost.deleteAppWidgetId(info.appWidgetId);
        info.hostView = null;
    }

    public void startWidgetListening() {
        try {
            appWidgetHost.startListening();
        } catch (Exception e) {
        }
    }

    // ---- Dialogs and menus ----

    /**
     * The add menu: an app, a widget or the wallpaper.
     */
    public void showPickActivity() {
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        Intent pickIntent = new Intent(Intent.ACTION_PICK_ACTIVITY);
        pickIntent.putExtra(Intent.EXTRA_INTENT, mainIntent);
        currentState = stateAwaitingResult;
        try {
            startActivityForResult(pickIntent, REQUEST_PICK_APPLICATION);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows or hides the item's icon on the pages: a hidden item leaves its page (it is in the
     * garden), an unhidden one goes back to the first free cell.
     */
    public void showShortcutMenu(AtomItemInfo item, boolean hidden) {
        ArrayList items = new ArrayList();
        items.add(item);
        if (hidden) {
            workspace.removeShortcuts(items);
        } else if (item.getViews() == null || !isOnPage(item)) {
            workspace.addItemsToPages(items, 0);
            LauncherModel.updateItemInDatabase(item);
        }
    }

    private boolean isOnPage(ItemInfo item) {
        for (Object view : item.getViews()) {
            if (((View) view).getParent() instanceof DesktopLayout
                    || ((View) view).getParent() instanceof ToolbarLayout) {
                return true;
            }
        }
        return false;
    }

    /**
     * The icon menu, on a tap in edit mode: rename, hide or unhide, app lock, custom icon, send
     * to the desktop.
     */
    public void showIconMenu(AtomItemInfo item, View view) {
        boolean hidden = item.getContainer() == -200L;
        ArrayList labels = new ArrayList();
        labels.add(getString(R.string.rename_button));
        labels.add(getString(hidden ? R.string.unhide_button : R.string.hide_button));
        labels.add(getString(R.string.applock_verifybox_title));
        labels.add(getString(LauncherApplication.hasCustomIcons() ? R.string.design : R.string.replace));
        labels.add(getString(R.string.add_shortcut_button));
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter(this, android.R.layout.simple_list_item_1, labels));
        list.setOnItemClickListener(new ShortcutMenuItemClickListener(this, view, item));
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(item.getLabel());
        builder.setView(list);
        builder.setOnCancelListener(new WorkspaceCancelListener(this));
        activeDialog = builder.create();
        dialogShowing = true;
        activeDialog.show();
    }

    /**
     * The menu's rename row: a small dialog renames the item with its text.
     */
    public void showMessageSetting(View view, AtomItemInfo item) {
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        EditText nameField = new EditText(this);
        nameField.setText(item.getLabel());
        layout.addView(nameField);
        android.widget.Button ok = new android.widget.Button(this);
        ok.setText(R.string.ok);
        layout.addView(ok);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.rename_button);
        builder.setView(layout);
        builder.setOnCancelListener(new FolderCancelListener(this));
        // Not activeDialog: the icon menu's listener closes activeDialog, the menu, after this.
        final AlertDialog dialog = builder.create();
        final RenameItemClickListener rename = new RenameItemClickListener(this, nameField, item, view);
        ok.setOnClickListener(v -> {
            rename.onClick(v);
            dialog.dismiss();
        });
        dialogShowing = true;
        dialog.show();
    }

    /**
     * The first time an app is hidden, a tip says where hidden apps go.
     */
    public void showGuardTips(SharedPreferences sp) {
        CheckBox box = new CheckBox(this);
        box.setText(R.string.hide_no_longer_prompt);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.hide_app_prompt_title);
        builder.setMessage(R.string.hide_app_prompt_text);
        builder.setView(box);
        builder.setPositiveButton(R.string.ok, new NoOpDialogClickListener(this));
        final AlertDialog dialog = builder.create();
        dialog.show();
        // OK stores the tick and, as NoOpDialogClickListener leaves to the dialog, closes the tip.
        final HidePromptCheckListener check = new HidePromptCheckListener(this, box, sp);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            check.onClick(v);
            dialog.dismiss();
        });
    }

    public void showAbout() {
        startActivity(new Intent(this, AboutUsActivity.class));
    }

    public void showThemes(Activity from) {
        Intent intent = new Intent();
        intent.setClassName(this, "hk.com.dratero.android.theme.manager.ui.ThemeManagerActivity");
        try {
            from.startActivityForResult(intent, REQUEST_PICK_THEME);
        } catch (ActivityNotFoundException e) {
        }
    }

    public void dismissAllDialogs() {
        if (activeDialog != null && activeDialog.isShowing()) {
            activeDialog.dismiss();
        }
        dialogShowing = false;
    }

    /**
     * Needed before an app can be put in the app lock: a lock must be set.
     */
    public boolean checkWallpaperPermission() {
        return themeHelper.isLockEnabled() || themeHelper.getLockManager().isPasswordSet()
                || themeHelper.getLockManager().isPatternSet();
    }

    // ---- Garden (hidden apps) ----

    public boolean isGardenShown() {
        return gardenView != null && gardenView.getVisibility() == View.VISIBLE;
    }

    /**
     * Opens the garden, behind its pattern or password when the app lock has one and the
     * "Hidden apps without password" switch is off.
     */
    public void openHideseat() {
        if (gardenGuard.showLockView()) {
            gardenGuard.setVisibility(View.VISIBLE);
            return;
        }
        showGarden();
    }

    @Override
    public void onUnlocked() {
        gardenGuard.setVisibility(View.GONE);
        showGarden();
    }

    private void showGarden() {
        if (gardenView != null) {
            gardenView.refresh();
            workspace.setVisibility(View.INVISIBLE);
            gardenView.setVisibility(View.VISIBLE);
        }
    }

    public void closeHideseat() {
        gardenGuard.setVisibility(View.GONE);
        if (gardenView != null && gardenView.getVisibility() == View.VISIBLE) {
            gardenView.exitEditMode();
            gardenView.setVisibility(View.INVISIBLE);
            workspace.setVisibility(View.VISIBLE);
        }
    }

    // ---- Gestures and the other screens ----

    /**
     * A swipe down shows the search page, the leftmost page of the workspace.
     */
    public void onSwipeDown() {
        if (!editMode && settingsPrefs.getBoolean("search_page_switch", true)) {
            workspace.setSearchVisible(true);
            workspace.snapToPage(Workspace.emptyPageBase);
        }
    }

    public void onSwipeUp() {
        if (!editMode && taskView != null) {
            taskView.refresh();
            // the toggles show the system's state and follow its brightness while the strip is open
            if (taskView.getSwitchbar() != null) {
                taskView.getSwitchbar().registerObservers();
            }
            // show lists the recent apps (the taskbar reloads them) and makes the strip visible.
            taskView.show(null, null, null);
        }
    }

    public void onPinch() {
        if (!editMode) {
            openHideseat();
        }
    }

    public void hideSearchView() {
        workspace.setVisibility(View.VISIBLE);
        workspace.snapToPage(0);
    }

    public void hideTaskView() {
        if (taskView != null && taskView.getVisibility() == View.VISIBLE) {
            // the strip's own hide: at its end the strip is recycled (its icons cleared for the next show)
            taskView.hide(null);
            if (taskView.getSwitchbar() != null) {
                taskView.getSwitchbar().unregisterObservers();
            }
        }
        workspace.setVisibility(View.VISIBLE);
    }

    public Workspace getWorkspace() {
        return workspace;
    }

    public ItemManager getDataManager() {
        return dataManager;
    }

    public LauncherModel getModel() {
        return model;
    }

    public Handler getHandler() {
        return handler;
    }

    /**
     * The colour the search page tints with: the average of the wallpaper, or black.
     */
    public int getBackgroundColor() {
        Bitmap wallpaper = getWallpaperBitmap(this);
        if (wallpaper == null) {
            return Color.BLACK;
        }
        Bitmap pixel = Bitmap.createScaledBitmap(wallpaper, 1, 1, true);
        return pixel.getPixel(0, 0);
    }

    public boolean isBrightBackground() {
        int color = getBackgroundColor();
        int luma = (Color.red(color) * 299 + Color.green(color) * 587 + Color.blue(color) * 114) / 1000;
        return luma > 160;
    }

    // ---- Wallpaper ----

    public void chooseWallpaper() {
        Intent pickWallpaper = new Intent(Intent.ACTION_SET_WALLPAPER);
        Intent chooser = Intent.createChooser(pickWallpaper, getText(R.string.chooser_wallpaper));
        currentState = stateAwaitingResult;
        try {
            startActivityForResult(chooser, REQUEST_PICK_WALLPAPER);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
        }
    }

    public void openOnlineWallpapers() {
        Intent intent = new Intent();
        intent.setClassName(this, "hk.com.dratero.android.hub.HubActivity");
        intent.putExtra("page", "wallpaper");
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
        }
    }

    public void onWallpaperChanged() {
        workspace.postInvalidate();
    }

    /**
     * Draws the current page over the wallpaper into the canvas, scaled to the given view.
     */
    public void drawWorkspaceTo(Canvas canvas, View view) {
        Bitmap wallpaper = workspace.captureWallpaper();
        Bitmap content = workspace.captureContent(wallpaper);
        if (content != null) {
            canvas.save();
            canvas.scale((float) view.getWidth() / content.getWidth(),
                    (float) view.getHeight() / content.getHeight());
            canvas.drawBitmap(content, 0, 0, null);
            canvas.restore();
        }
    }

    // ---- Sorting, backup, restore ----

    /**
     * Reorders the icons by the "icon_sort" setting: 0 as the system lists the apps, 1 by name,
     * 2 by install time, 3 most used first.
     */
    public void sortIcons() {
        int order = Integer.parseInt(settingsPrefs.getString("icon_sort", "0"));
        prepareAppSort(false);
        ListCallback callback;
        switch (order) { // as IconSortSelectionListener sends them
            case 1:
                callback = new LabelSorter();
                break;
            case 2:
                callback = new InstallTimeSorter();
                break;
            case 3: // most used first
                callback = new ValueComparator(this) {
                    @Override
                    protected int compare(Context context, SortableItem left, SortableItem right) {
                        return super.compare(context, right, left);
                    }
                };
                break;
            default: // as the system lists the apps
                callback = new SystemOrderSorter(getPackageManager());
                break;
        }
        workspace.rebindItems(callback);
        startAppSort();
    }

    public void prepareAppSort(boolean keepEditing) {
        if (!keepEditing && editMode) {
            resetEditMode();
        }
        workspace.collectPageItems();
    }

    public void startAppSort() {
        workspace.restorePageItems();
        workspace.snapToPage(0);
        workspace.invalidate();
    }

    public void exportBackup() {
        boolean ok = ItemDataBackup.exportBackup(this, "cleanui_android_backup")
                && ItemDataBackup.backupFiles(this);
        int msgRes = ok ? R.string.backup_toast_save_success : R.string.backup_toast_save_failure;
        Toast.makeText(this, msgRes, Toast.LENGTH_SHORT).show();
    }

    public void importBackup() {
        model.restoreFromBackup(this);
    }

    public void restart() {
        Intent intent = new Intent(this, Launcher.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        app.finishActivities();
        finish();
        startActivity(intent);
        model.resetLoadState();
    }

    // ---- Activity results ----

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        currentState = stateNone;
        Runnable r = new ActivityResultRunnable(this, requestCode, resultCode, data);
        if (paused) {
            pendingResults.add(new DeferredActivityResultRunnable(this, requestCode, resultCode, data));
        } else {
            r.run();
        }
    }

    public void handleDeferredActivityResult(int requestCode, int resultCode, Intent data) {
        handleActivityResult(requestCode, resultCode, data);
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            if ((requestCode == REQUEST_PICK_APPWIDGET || requestCode == REQUEST_CREATE_APPWIDGET) && data != null) {
                int id = data.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
                if (id != -1) {
                    appWidgetHost.deleteAppWidgetId(id);
                }
            }
            return;
        }
        switch (requestCode) {
            case REQUEST_PICK_APPLICATION:
                if (data != null && data.getComponent() != null) {
                    Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
                    Intent launch = new Intent(Intent.ACTION_MAIN);
                    launch.addCategory(Intent.CATEGORY_LAUNCHER);
                    launch.setComponent(data.getComponent());
                    shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launch);
                    shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, dataManager.getIntentLabel(launch));
                    addItemFromIntent(shortcut, null, true, false);
                }
                break;
            case REQUEST_PICK_APPWIDGET:
                AppWidgetProviderInfo picked = data == null ? null : appWidgetManager.getAppWidgetInfo(
                        data.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
                if (picked != null && picked.configure != null) {
                    // a widget with its own settings screen is added when that screen says OK
                    startActivityForResult(new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
                            .setComponent(picked.configure).putExtras(data), REQUEST_CREATE_APPWIDGET);
                    break;
                }
            case REQUEST_CREATE_APPWIDGET:
                if (data != null) {
                    addAppWidget(data);
                }
                break;
            case REQUEST_ICON_DESIGNER:
                if (data != null && data.hasExtra("icon_shortcut_info")) {
                    applyIconDesign(data);
                    break;
                }
            case REQUEST_ICON_ORIGINAL:
                if (data != null) {
                    long id = data.getLongExtra("icon_shortcut_id", -1);
                    AtomItemInfo item = dataManager.findAtomById(id);
                    if (item != null) {
                        item.setCustomIconPath(data.getStringExtra("icon_shortcut_custom_path"));
                        dataManager.updateItem(item, true, false);
                        workspace.queueItemUpdate(item);
                    }
                }
                break;
            case REQUEST_WALLPAPER_UNLOCK:
                openOnlineWallpapers();
                break;
            case 101: // the icon menu's app lock row on a locked app, verified: the app is unlocked
                String[] cmps = splitComponent((Intent) data.getParcelableExtra("appIntent"));
                getContentResolver().delete(AppLockUris.contentUri, "pkgName=? AND className=?",
                        new String[] {cmps[0], cmps[1]});
                break;
            default:
                break;
        }
    }

    /**
     * The icon designer's result: its settings (none after a restore) go to the edited icon and
     * to every icon of the chosen scope, each keeping its own picture; the dynamic icon goes to
     * the edited icon.
     */
    private void applyIconDesign(Intent data) {
        AtomItemInfo designed = (AtomItemInfo) data.getParcelableExtra("icon_shortcut_info");
        AtomItemInfo item = dataManager.findAtomById(designed.getId());
        if (item == null) {
            return;
        }
        IconSettings settings = data.getBooleanExtra("icon_designer_restore_default_key", false)
                ? null : designed.getIconSettings();
        TraversalMode mode = (TraversalMode) data.getSerializableExtra("apply_rules_value_key");
        List targets = TraversalMode.TRAVERSAL_ASSIGNED_VIEW.equals(mode) ? new ArrayList()
                : dataManager.getAtomsByTraversal(mode, item, false, false);
        targets.remove(item);
        targets.add(0, item);
        for (Object o : targets) {
            AtomItemInfo target = (AtomItemInfo) o;
            IconSettings own = settings == null ? null : settings.copy();
            if (own != null && target != item) {
                own.originPath = target.getIconSettings() == null ? null : target.getIconSettings().originPath;
            }
            dataManager.setItemOverride(target, own);
            if (target == item) {
                // attached before the redraw, so the redraw draws the dynamic icon
                dataManager.setItemState(item, data.getIntExtra("dynamic_icon_value_key", 0));
            }
            dataManager.updateItem(target, true, false);
            workspace.queueItemUpdate(target);
        }
    }

    // ---- Locale ----

    private static final String PREFERENCES = "launcher.preferences";

    /**
     * Reads the locale the launcher last ran with (background thread).
     */
    public void loadWorkspace(SlotInfo configuration) {
        DataInputStream in = null;
        try {
            in = new DataInputStream(openFileInput(PREFERENCES));
            configuration.locale = in.readUTF();
            configuration.mcc = in.readInt();
            configuration.mnc = in.readInt();
        } catch (FileNotFoundException e) {
            // Ignore
        } catch (IOException e) {
            // Ignore
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Writes the locale (background thread).
     */
    public void processLoadResult(SlotInfo configuration) {
        DataOutputStream out = null;
        try {
            out = new DataOutputStream(openFileOutput(PREFERENCES, MODE_PRIVATE));
            out.writeUTF(configuration.locale);
            out.writeInt(configuration.mcc);
            out.writeInt(configuration.mnc);
            out.flush();
        } catch (IOException e) {
            deleteFile(PREFERENCES);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * After a change of language or network codes, the labels are reloaded and the new values are
     * saved.
     */
    public void checkLocaleChange() {
        final Configuration configuration = getResources().getConfiguration();
        final String previousLocale = launchConfig.locale;
        final String locale = configuration.locale.toString();
        final int previousMcc = launchConfig.mcc;
        final int mcc = configuration.mcc;
        final int previousMnc = launchConfig.mnc;
        final int mnc = configuration.mnc;
        boolean localeChanged = !locale.equals(previousLocale) || mcc != previousMcc || mnc != previousMnc;
        if (localeChanged) {
            launchConfig.locale = locale;
            launchConfig.mcc = mcc;
            launchConfig.mnc = mnc;
            LauncherModel.refreshLocale();
            new LoadResultThread(this, "WriteLocaleConfiguration", launchConfig).start();
        }
    }

    // ---- Timers and misc ----

    /**
     * Refreshes the live icons (clock, calendar) every minute while home is showing.
     */
    public void scheduleRefreshTimer() {
        cancelRefreshTimer();
        refreshTimer = new Timer("launcher-refresh");
        refreshTimer.schedule(new PeriodicRefreshTask(this), 60000L, 60000L);
    }

    private void cancelRefreshTimer() {
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
    }

    public void cancelAlarm() {
        android.app.AlarmManager am = (android.app.AlarmManager) getSystemService(ALARM_SERVICE);
        Intent intent = new Intent(this, Launcher.class);
        android.app.PendingIntent pi = android.app.PendingIntent.getActivity(this, 0, intent,
                android.app.PendingIntent.FLAG_IMMUTABLE);
        am.cancel(pi);
    }

    public void resumeWorkspace() {
        workspace.invalidate();
        scheduleRefreshTimer();
    }

    public void clearPendingFlag() {
        openFolderPending = false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        portrait = newConfig.orientation != Configuration.ORIENTATION_LANDSCAPE;
        if (getSharedPreferences("home_settings", MODE_PRIVATE).getBoolean("orientation_changed_tip", true)) {
            new AlertDialog.Builder(this).setTitle(R.string.orientation_tip_title)
                    .setMultiChoiceItems(new CharSequence[] {getString(R.string.orientation_tip_dont_show)},
                            null, new OrientationTipChoiceListener(this))
                    .setPositiveButton(R.string.orientation_tip_switch, new OrientationDialogClickListener(this))
                    .setNegativeButton(R.string.ok, null).show();
        }
    }

    /**
     * Messages from the settings screens, the badges and the refresh timer.
     */
    static class LauncherHandler extends Handler {

        private final Launcher launcher;

        LauncherHandler(Launcher launcher) {
            this.launcher = launcher;
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 3: // an item's count changed
                case 23: // an item with unread notifications
                    launcher.workspace.queueItemUpdate((ItemInfo) msg.obj);
                    break;
                case 16: // sort order chosen in IconSortActivity
                    launcher.settingsPrefs.edit().putString("icon_sort", String.valueOf(msg.arg1)).commit();
                    launcher.sortIcons();
                    break;
                case 17:
                    launcher.importBackup();
                    break;
                case 18:
                    launcher.exportBackup();
                    break;
                case 48: // the minute timer: live icons (clock, calendar) redraw
                    for (Object obj : launcher.dataManager.getAtomItems()) {
                        AtomItemInfo item = (AtomItemInfo) obj;
                        if (item.getIconProvider() != null) {
                            launcher.dataManager.updateItem(item, false, false);
                        }
                    }
                    launcher.workspace.invalidate();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Sort by label.
     */
    static class LabelSorter implements ListCallback {
        @Override
        public void onListLoaded(List list) {
            java.util.Collections.sort(list, LauncherModel.appNameComparator);
        }
    }

    /**
     * Sort in the order the package manager lists the launchable apps; the rest go last.
     */
    static class SystemOrderSorter implements ListCallback {
        final List<String> listed = new ArrayList<String>();

        SystemOrderSorter(PackageManager pm) {
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
            for (ResolveInfo ri : pm.queryIntentActivities(main, 0)) {
                listed.add(ri.activityInfo.packageName + "/" + ri.activityInfo.name);
            }
        }

        int place(Object item) {
            Intent i = ((ItemInfo) item).getIntent();
            ComponentName c = i == null ? null : i.getComponent();
            int n = c == null ? -1 : listed.indexOf(c.getPackageName() + "/" + c.getClassName());
            return n < 0 ? Integer.MAX_VALUE : n;
        }

        @Override
        public void onListLoaded(List list) {
            java.util.Collections.sort(list, (lhs, rhs) -> Integer.compare(place(lhs), place(rhs)));
        }
    }

    /**
     * Sort by install time, newest first.
     */
    static class InstallTimeSorter implements ListCallback {
        @Override
        public void onListLoaded(List list) {
            java.util.Collections.sort(list, new java.util.Comparator() {
                @Override
                public int compare(Object lhs, Object rhs) {
                    long a = ((ItemInfo) lhs).getInstallTime();
                    long b = ((ItemInfo) rhs).getInstallTime();
                    return a > b ? -1 : (a == b ? 0 : 1);
                }
            });
        }
    }

    /**
     * Hosts the widgets; a host view is the launcher's own LauncherAppWidgetHostView.
     */
    static class LauncherAppWidgetHost extends AppWidgetHost {

        LauncherAppWidgetHost(Context context, int hostId) {
            super(context, hostId);
        }

        @Override
        protected AppWidgetHostView onCreateView(Context context, int appWidgetId,
                AppWidgetProviderInfo appWidget) {
            return new LauncherAppWidgetHostView(context);
        }
    }
}
