package hk.com.dratero.android;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.widget.Toast;

import cn.belrotor.lib.IconRenderer;
import cn.belrotor.lib.IconRule;
import cn.belrotor.theme.ComponentIconKeys;
import cn.belrotor.theme.ThemeManager;

import com.dratero.android.locker.LockerController;
import com.dratero.android.locker.settings2.LockerPrefs;
import com.dratero.android.notifications.NotificationController;

import hk.com.dratero.android.cache.ItemManager;
import hk.com.dratero.android.controller7.ControllerManager;
import hk.com.dratero.android.controller7.controlpanel.ControllerPrefs;
import hk.com.dratero.android.theme.manager.skins.ThemeSettings;
import hk.com.dratero.android.ui.ios.PluginSettingActivity;
import hk.com.dratero.android.ui.ios.cb.SettingsHelper;
import hk.com.dratero.android.util.AppUtils;
import hk.com.dratero.android.util.CachePathManager;
import hk.com.dratero.android.util.HiddenApiReflector;
import hk.com.dratero.bitmapcache.CrashHandler;
import hk.com.dratero.fmquicksearch.QsbApplicationWrapper;
import mobi.ralvoto.helper.RalvotoHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LauncherApplication extends QsbApplicationWrapper implements
		Thread.UncaughtExceptionHandler {

	public static int appState = 0;
	/**
	 * Taken when the class loads; getAppState measures uptime from here.
	 */
	private static long startTime = SystemClock.uptimeMillis();
	private static Handler mainHandler = null;
	public static String defaultTitleText;
	public static String defaultMessageText;
	public static String themeName;
	public static String dynamicIconKey;
	public static boolean defaultTheme = true; //Assume the default theme, will be changed when the theme package is loaded
	/**
	 * When the application is a free user version
	 */
	static boolean freeUserVersion = false;
	private static ThemeManager themeManager;
	private static CachePathManager cachePathManager;
	
	private static Thread settingsThread;
	private static LauncherApplication instance;
	
	public LauncherModel model;
	private Launcher launcher;
	public boolean themeSkinned; // whether the theme skin was applied
	
	RalvotoHelper ralvotoHelper;	//初始化mobi.espier相关的库

	UDAlarmSubmitService alarmService;

	/**
	 * Held around each themeManager icon call together with the applyIconTheme that follows, so
	 * those pairs do not interleave between threads.
	 */
	private final Object bitmapLock = new Object();
	private ModelCallbacksHolder callbacksHolder;
	private final ContentObserver contentObserver = new ContentChangeObserver(this, new Handler());
	/**
	 * Created only in onCreate's main-process branch; null until then.
	 */
	private List activities = null;

	SharedPreferences.OnSharedPreferenceChangeListener prefChangeListener;

	private static long elapsedSinceStart() {
		return SystemClock.uptimeMillis() - startTime;
	}

	/**
	 * Moves state 2 to 3 once more than 300000 ms of uptime have passed since class load; e.g.
	 * state 2 read 310000 ms after load is changed to 3 and returned. Other states come back
	 * unchanged.
	 */
	public static int getAppState() {
		if ((appState == 2)
				&& (elapsedSinceStart() > 300000L)) {
			setAppState(3);
		}
		return appState;
	}

	public static void setAppState(int state) {
		LauncherApplication.appState = state;
	}

	public static CachePathManager getCachePathManager() {
		return cachePathManager;
	}

	private static String customIconKey(String theme) {
		return keyWithSuffix("customicon", theme);
	}

	/**
	 * Appends _ and the suffix unless it is null or zero-length, e.g. customicon with suffix T
	 * gives customicon_T, and with null stays customicon.
	 */
	private static String keyWithSuffix(String key, String suffix) {
		if ((suffix == null) || (suffix.length() < 1)) return key;
		return key + "_" + suffix;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		// Everything below runs only in the process named after the package; other processes of
		// the app skip all of this setup.
		if (getPackageName().equals(AppUtils.getCurrentProcessName(this))) {
			HiddenApiReflector.initHiddenFields();
			LockerController.getInstance(getApplicationContext()).initResources();
			defaultTitleText =
					getString(R.string.cleanui_default_owner);
			defaultMessageText =
					getString(R.string.cleanui_default_message);

			activities = new ArrayList();

			cachePathManager = CachePathManager.getInstance(this);
			SearchHelper.getInstance(this);
			setAppState(0);
			CrashHandler.getInstance().init(this);

			final LauncherConfig config = LauncherConfig.getInstance(this);

			themeManager = new ThemeManager(this, LauncherConfig.iconWidth);

			ThemeManager.loadDrawableIds(getResources(), R.array.theme_drawable_ids);

			themeSkinned = ThemeSettings.applySkin(this, themeManager, config.customThemePackage);

			AppUtils.ensureInitialized(this);

			// For the default theme themeName is null, so keys built from it through keyWithSuffix
			// carry no suffix.
			defaultTheme = themeManager.isDefaultTheme();
			if(defaultTheme)
				themeName = null;
			else
				themeName = themeManager.getThemeName();

			// Stays false unless the theme manager reports custom icons; then it is true for the
			// default theme, or when the table named by customIconKey exists or can be created.
			boolean hasCustomIcons = false;

			if (hasCustomIcons()) {
				final String customIconKey = customIconKey(themeName);
				SQLiteDatabase db = LauncherProvider.getWritableDb();
				// Opens the database directly when the provider has none open.
				if (db == null) {
					db = new LauncherDbHelper(this).getWritableDatabase();
				}
				CustomIconColumns.setTableName(customIconKey);
				hasCustomIcons = defaultTheme || LauncherProvider.tableExists(db, customIconKey)
						|| LauncherProvider.createTable(db, customIconKey);
			}
			dynamicIconKey = keyWithSuffix("cleanui_dynamic_icon", themeName);
			// The holder receives whether a custom icon table is usable.
			this.callbacksHolder = new ModelCallbacksHolder(this, hasCustomIcons);
			model = new LauncherModel(this, this.callbacksHolder);
			// After a theme change every saved icon is drawn again by the new theme; otherwise a
			// re-render that did not finish goes on.
			model.getDbWriter().initIgnoreSetting(themeSkinned);
			// Because of addDataScheme("package"), every action in this filter, connectivity
			// included, matches only intents carrying package data. schemelessFilter has no scheme.
			IntentFilter filter = new IntentFilter("android.intent.action.PACKAGE_ADDED");
			filter.addAction("android.intent.action.PACKAGE_REMOVED");
			filter.addAction("android.intent.action.PACKAGE_CHANGED");
			filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
			filter.addDataScheme("package");
			registerReceiver(model, filter);
			IntentFilter schemelessFilter = new IntentFilter();
			schemelessFilter.addAction("android.intent.action.EXTERNAL_APPLICATIONS_AVAILABLE");
			schemelessFilter.addAction("android.intent.action.EXTERNAL_APPLICATIONS_UNAVAILABLE");
			schemelessFilter.addAction("android.intent.action.DATE_CHANGED");
			schemelessFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
			schemelessFilter.addAction("android.intent.action.WALLPAPER_CHANGED");
			registerReceiver(model, schemelessFilter);

			// true also delivers changes to URIs below favoritesNotifyUri.
			getContentResolver().registerContentObserver(FavoritesUris.favoritesNotifyUri,
					true, contentObserver);
			
			initRalvotoHelper();
			
			// Must follow initRalvotoHelper. mainHandler is assigned only below, so on first
			// creation scheduleDelayedInit starts ralvotoHelper immediately.
			this.runDelayedInit();

			// The same handler is given to PluginSettingActivity below.
			mainHandler = new PurchaseHandler(this);

			startService(new Intent(this, LauncherService.class));
			startService(new Intent(this, UDAlarmSubmitService.class));
			registerPrefListener();
			NotificationController.getInstance(this).refresh();

			Context context = getApplicationContext();
			applyLockerState(context);
			ControllerManager.getInstance(context).applyState();
			PluginSettingActivity.setMessageHandler(mainHandler);
			SharedPreferences sp = SettingsHelper.getInstance(context).getPreferences();
			freeUserVersion = false;
			// A changed version with a stored version_record of 7 or less (default 8) sets and
			// persists free_user_version; e.g. record 7 gives true, while a missing record stays
			// false here.
			if (AppUtils.checkVersionChanged(this) &&
					sp.getInt("version_record", 8) <= 7) {
				sp.edit().putBoolean("free_user_version", true).commit();
				freeUserVersion = true;
			}
			// Otherwise a previously stored free_user_version value decides.
			if (!freeUserVersion && sp.contains("free_user_version")) {
				freeUserVersion = sp.getBoolean("free_user_version", false);
			}
			if (freeUserVersion) {
				PluginSettingActivity.notifyPurchaseStates();
			}
			
			startSettingsThread(context);
		}
	}

	public static void startSettingsThread(Context context){
		// Starts a new thread only if none was started or the last one has finished, so a call
		// while one is running does nothing.
		if(settingsThread == null || !settingsThread.isAlive()){
			settingsThread = new PluginSettingsThread(context);
			settingsThread.start();
		}
	}
	
	public void registerPrefListener() {
		// Kept in a field because SharedPreferences holds listeners only weakly; a listener with
		// no other reference could be collected and stop receiving changes.
		prefChangeListener = new PreferenceChangeListener(this, getApplicationContext());
		PreferenceManager.getDefaultSharedPreferences(this).registerOnSharedPreferenceChangeListener(
				prefChangeListener);
	}

	public static void applyLockerState(Context context) {
		if (LockerPrefs.isLockEnabled(context)) {
			LockerController.getInstance(context).start();
		} else {
			LockerController.getInstance(context).stop();
		}
	}

	/**
	 * 计划后置初始化
	 */
	protected void scheduleDelayedInit() {
		if(mainHandler!=null) {
			// With a handler, DelayedInit runs 8000 ms later; otherwise ralvotoHelper starts at
			// once.
			mainHandler.postDelayed(new DelayedInit(this), 8000L);
		} else {
			ralvotoHelper.start();
		}
	}
	
	public void initRalvotoHelper() {
		ralvotoHelper = RalvotoHelper.getInstance(this);
		ralvotoHelper.setCallback(new RalvotoCallback(this));
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
		// unregisterReceiver removes the model under both filters registered in onCreate.
		unregisterReceiver(model);
		getContentResolver().unregisterContentObserver(contentObserver);
	}

	LauncherModel attachLauncher(Launcher launcher) {
		// The launcher becomes the model's callbacks before the background load starts, so the
		// load reports to it.
		this.launcher = launcher;
		model.setCallbacks(launcher);
		model.startBackgroundLoad(launcher);
		return model;
	}

	public Launcher getLauncher() {
		return launcher;
	}

	/**
	 * Whether a Launcher has attached itself to the application.
	 */
	public static boolean isLauncherRunning() {
		return instance != null && instance.launcher != null;
	}

	public LauncherModel getModel() {
		return model;
	}

	public ItemManager getItemManager() {
		// The same db writer that onCreate set up with initIgnoreSetting.
		return model.getDbWriter();
	}

	public ModelCallbacksHolder getCallbacksHolder() {
		return callbacksHolder;
	}

	public GridManager getGridManager() {
		// A new instance on each call.
		return new GridManager();
	}

	@Override
	public void uncaughtException(Thread t, Throwable e) {
		// Only shows a short toast; the thread and throwable are not used.
		Toast.makeText(this, "Some Error", Toast.LENGTH_SHORT).show();
	}

	public static ThemeManager getThemeManager() {
		return themeManager;
	}
	
	private void applyIconTheme(AtomItemInfo info, ComponentName component) {
		IconRule rule = IconRule.current();

		if(info != null){
			String iconKey = ComponentIconKeys.fromComponent(component == null ? info.getIntent().getComponent()
					: component);
			
			if(hasCustomIcons()){
				if(info.getIconSettings() == null &&
					(rule != null || iconKey != null)){
					info.applyIconRule(this, rule, iconKey == null ? null
							: "theme://" + iconKey);
				}
			}else{
				info.setCustomIconPath(iconKey == null ? null :
						"theme://" + iconKey);
			}
		}
	}

	public Bitmap getComponentIcon(int drawableId, AtomItemInfo info) {
		synchronized (bitmapLock) {
			// The icon methods below fetch or render under bitmapLock, then run applyIconTheme on
			// info, which does nothing for a null info.
			Bitmap bitmap = themeManager.getComponentIcon(drawableId);
			applyIconTheme(info, null);
			return bitmap;
		}
	}

	public Bitmap decorateBitmap(Bitmap bitmap, int width, int height, AtomItemInfo info) {

		// A null bitmap returns null without touching info.
		if (bitmap != null) {
			synchronized (bitmapLock) {
				Bitmap newbmp = themeManager.decorateBitmap(bitmap, width, height);
				applyIconTheme(info, null);
				return newbmp;
			}
		}else{
			return null;
		}
	}

	public Bitmap drawableToBitmap(Drawable drawable, int left, int top, AtomItemInfo info) {
		if (drawable != null) {
			synchronized (bitmapLock) {
				Bitmap newbmp = themeManager.drawableToBitmap(drawable, left, top);
				applyIconTheme(info, null);
				return newbmp;
			}
		}else{
			return null;
		}
	}

	public Bitmap getIconForComponent(ComponentName name, AtomItemInfo info) {
		synchronized (bitmapLock) {
			Bitmap bmp = themeManager.getIconForComponent(name);
			applyIconTheme(info, name);
			return bmp;
		}
	}

	public Bitmap getIconById(int id, AtomItemInfo info) {
		synchronized (bitmapLock) {
			Bitmap bmp= themeManager.getIcon(id);
			applyIconTheme(info, null);
			return bmp;
		}
	}

	public Bitmap getDrawableBitmap(int drawableId, AtomItemInfo info, ComponentName cn) {
		synchronized (bitmapLock) {
			Bitmap bmp = themeManager.getDrawableBitmap(drawableId);
			applyIconTheme(info, cn);
			return bmp;
		}
	}

	private void runDelayedInit() {
		scheduleDelayedInit();
	}

	/**
	 * Reads the static themeManager, so onCreate must have run in the main process.
	 */
	public static boolean hasCustomIcons() {
		return themeManager.hasCustomIcons();
	}
	
	public static Bitmap renderWithRule(Bitmap bitmap, IconRule rule) {
		// Default theme renders with the rule; a custom-icon theme scales by the theme's custom
		// scale; any other theme returns the bitmap unchanged.
		if (defaultTheme) {
			bitmap = IconRenderer.getInstance().renderWithRule(bitmap, null, rule);
		} else if (themeManager.hasCustomIcons()) {
			bitmap = IconRenderer.getInstance().renderScaled(bitmap, rule, themeManager.getCustomScale());
		}
		return bitmap;
	}

	public void setAlarmService(UDAlarmSubmitService alarmService) {
		this.alarmService = alarmService;
	}

	public void trackActivity(Activity activity) {
		// Each activity is added at most once.
		if (activities != null && activities.size() > 0) {
			if (!activities.contains(activity)) {
				activities.add(activity);
			}
		} else {
			activities.add(activity);
		}
	}

	/**
	 * Finishes every tracked activity but leaves them in the list.
	 */
	public void finishActivities() {
		for (Iterator iterator = activities.iterator(); iterator.hasNext();) {
			Activity activity = (Activity) iterator.next();
			activity.finish();
		}

	}
    
    public static boolean isSettingEnabled(Context c, String key) {
        if (freeUserVersion) {
            return true;
        } else {
            // Otherwise an empty key is false and any other key reads its boolean, default false,
            // from the settings preferences.
            return TextUtils.isEmpty(key) ? false : SettingsHelper.getInstance(c).getPreferences().getBoolean(key, false);
        }
    }
	
	public static void handleVersionUpgrade(Context context, String oldVersion) {
		// A null old version or the first listed marker starts the locker if it is enabled; a null
		// one or the second marker starts the controller if the preference selects it.
		if ((oldVersion == null || "201411131050".equals(oldVersion))
				&& LockerPrefs.isLockEnabled(context)) {
			LockerController.getInstance(context).start();
		}
		
        if ((oldVersion == null || "201411241023".equals(oldVersion))
                && ControllerPrefs.isRalvotoController(context)) {
            ControllerManager.getInstance(context).start();
        }
	}

	static void handleVersionDowngrade(Context context, String oldVersion) {
		// Stops the locker and controller for the same markers as handleVersionUpgrade, without
		// checking their preferences.
		if (oldVersion == null || "201411131050".equals(oldVersion)) {
			LockerController.getInstance(context).stop();
		}
		if (oldVersion == null || "201411241023".equals(oldVersion)) {
		    ControllerManager.getInstance(context).stop();
		}
	}
	
}
