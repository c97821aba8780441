/*
 * Static helpers shared by the controller's panel and settings code. They cover boolean settings
 * stored through PreferenceUtil under fixed keys with per-key defaults, an in-memory enabled flag,
 * screen-geometry queries, and several lazily created static caches. The PackageManager, the
 * FlashlightController and the package-name lists are each built on first request and then reused;
 * the load methods rebuild a list when called directly. Both default app lists depend on the
 * installed-package list, so their loaders call ensureInstalledPackages first and then keep only
 * the configured names that are actually installed.
 */
package hk.com.dratero.android.controller7.controlpanel;

import android.app.Activity;
import android.content.Context;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;

import hk.com.dratero.android.controller7.ResourceIdsA;
import hk.com.dratero.android.controller7.widget.shortcuttool.FlashlightController;

import java.util.ArrayList;
import java.util.List;

import org.ralvoto.uihelper.util.PreferenceUtil;

public class ControllerPrefs {

    /**
     * Held only in memory, so it starts as true in each process and is not persisted. setEnabled
     * writes it under the class lock, but isEnabled reads it without that lock.
     */
    private static boolean enabled = true;
    /**
     * Set to true by hasCameraFlash once a flash feature is found; nothing in this class sets it
     * back to false, so it stays true for the rest of the process.
     */
    private static boolean hasFlash = false;
    private static FlashlightController shortcutTool = null;
    /**
     * Filled from the Context of the first call to hasCameraFlash or getPackageManager; Context
     * arguments in later calls are ignored.
     */
    private static PackageManager packageManager = null;

    /**
     * Package names of every installed package, or null until loaded; the two default app lists
     * are filtered against it.
     */
    private static ArrayList installedPackageNames = null;
    /**
     * Configured package names filtered down to installed ones; each list stays null until its get
     * or load method first runs.
     */
    private static ArrayList defaultLockScreenApps = null;
    private static ArrayList defaultShortcutApps = null;

    public static boolean isRalvotoController(Context c) {
        return PreferenceUtil.getBoolean(c, "key_RALVOTO_CONTROLLER", true);
    }

    public static void setRalvotoController(Context c, boolean b) {
        PreferenceUtil.putBoolean(c, "key_RALVOTO_CONTROLLER", b);
    }

    public static boolean isViewInLockScreen(Context c) {
        return PreferenceUtil.getBoolean(c, "key_VIEW_IN_LOCK_SCREEN", true);
    }

    public static void setViewInLockScreen(Context c, boolean b) {
        PreferenceUtil.putBoolean(c, "key_VIEW_IN_LOCK_SCREEN", b);
    }

    public static boolean isViewInApps(Context c) {
        return PreferenceUtil.getBoolean(c, "key_VIEW_IN_APPS", true);
    }

    public static void setViewInApps(Context c, boolean b) {
        PreferenceUtil.putBoolean(c, "key_VIEW_IN_APPS", b);
    }

    public static void setCustomWallpaperEnabled(Context c, boolean b) {
        PreferenceUtil.putBoolean(c, "key_CUSTOM_WALLPAPER_ENABLE", b);
    }

    /**
     * Unlike the other view settings this one defaults to false, so on a fresh install
     * WallPapersSettings shows the list with the hidden item filtered out.
     */
    public static boolean isCustomWallpaperEnabled(Context c) {
        return PreferenceUtil.getBoolean(c, "key_CUSTOM_WALLPAPER_ENABLE", false);
    }

    public static boolean isWidgetOpen(Context c) {
        return PreferenceUtil.getBoolean(c, "widget_open", false);
    }

    public static void setWidgetOpen(Context context, boolean b) {
        PreferenceUtil.putBoolean(context, "widget_open", b);
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public synchronized static void setEnabled(boolean b) {
        enabled = b;
    }

    /**
     * Returns the smaller display dimension, so the result is the same in both orientations;
     * 1080x1920 and 1920x1080 both give 1080.
     */
    public static int getShortSide(Context context) {
        int width = context.getResources().getDisplayMetrics().widthPixels;
        int height = context.getResources().getDisplayMetrics().heightPixels;
        return (height <= width) ? height : width;
    }

    /**
     * Counterpart of getShortSide: both of those examples give 1920. Callers use it as a portrait
     * wallpaper height and as the screen bottom in gesture thresholds.
     */
    public static int getLongSide(Context context) {
        int width = context.getResources().getDisplayMetrics().widthPixels;
        int height = context.getResources().getDisplayMetrics().heightPixels;
        return (height <= width) ? width : height;
    }

    /**
     * Looks up the platform's status_bar_height dimension by name from system resources at runtime
     * and returns it in whole pixels.
     */
    public static int getStatusBarHeight() {
        Resources res = Resources.getSystem();
        return res.getDimensionPixelSize(res.getIdentifier("status_bar_height", "dimen", "android"));
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * Only an Activity is swapped for its application context; any other Context is returned
     * unchanged.
     */
    public static Context getAppContext(Context context) {
        if (context instanceof Activity) {
            return context.getApplicationContext();
        } else {
            return context;
        }
    }

    /**
     * Scans the system feature list for the camera-flash feature and stops at the first match. The
     * result comes from the hasFlash field, so after any call has found the feature, later calls
     * also return true.
     */
    public static boolean hasCameraFlash(Context context) {
        if (packageManager == null) {
            packageManager = context.getPackageManager();
        }

        FeatureInfo[] features = packageManager.getSystemAvailableFeatures();
        for (FeatureInfo info : features) {
            if (PackageManager.FEATURE_CAMERA_FLASH.equals((info.name))) {
                hasFlash = true;
                break;
            }
        }
        return hasFlash;
    }

    /**
     * Creates one FlashlightController on first call and returns that same instance on every later
     * call.
     */
    public static FlashlightController getShortcutTool() {
        if (shortcutTool == null) {
            shortcutTool = new FlashlightController();
        }
        return shortcutTool;
    }

    public static PackageManager getPackageManager(Context context) {
        if (packageManager == null) {
            packageManager = context.getPackageManager();
        }
        return packageManager;
    }

    /**
     * Loads the package list only when none exists yet; call loadInstalledPackages directly to
     * pick up packages installed or removed since then.
     */
    public static void ensureInstalledPackages(Context context) {
        if (installedPackageNames == null) {
            loadInstalledPackages(context);
        }
    }

    public static void loadInstalledPackages(Context context) {
        PackageManager pm = getPackageManager(context);
        // Flags 0 requests only basic PackageInfo, and only packageName is read from each entry.
        final List<PackageInfo> apps = pm.getInstalledPackages(0);
        installedPackageNames = new ArrayList();
        for (int i = 0; i < apps.size(); i++) {
            PackageInfo packageInfo = apps.get(i);
            installedPackageNames.add(packageInfo.packageName);
        }
    }

    /**
     * Builds the list on first call and then returns the same list object each time, so a caller
     * that changes it also changes the cache.
     */
    public static ArrayList getLockScreenApps(Context context) {
        if (defaultLockScreenApps == null) {
            loadLockScreenApps(context);
        }
        return defaultLockScreenApps;
    }

    public static void loadLockScreenApps(Context context) {
        ensureInstalledPackages(context);
        defaultLockScreenApps = new ArrayList();
        String[] names = context.getResources().getStringArray(ResourceIdsA.lockScreenAppsArrayId);
        for (int i = 0; i < names.length; i++) {
            defaultLockScreenApps.add(names[i]);
        }
        // retainAll keeps the resource order and drops names that are not installed. For example,
        // resource entries [a, b, c] with only a and c installed give [a, c].
        defaultLockScreenApps.retainAll(installedPackageNames);
    }

    public static ArrayList getShortcutApps(Context context) {
        if (defaultShortcutApps == null) {
            loadShortcutApps(context);
        }
        return defaultShortcutApps;
    }

    /**
     * Uses the same scheme as loadLockScreenApps, but reads the shortcut array resource.
     */
    public static void loadShortcutApps(Context context) {
        ensureInstalledPackages(context);
        defaultShortcutApps = new ArrayList();
        String[] names = context.getResources().getStringArray(ResourceIdsA.shortcutAppsArrayId);
        for (int i = 0; i < names.length; i++) {
            defaultShortcutApps.add(names[i]);
        }
        defaultShortcutApps.retainAll(installedPackageNames);
    }
}
