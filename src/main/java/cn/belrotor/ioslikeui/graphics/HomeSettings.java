package cn.belrotor.ioslikeui.graphics;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Home settings.
 */
public class HomeSettings {

    /**
     * Shared preferences.
     */
    private final SharedPreferences prefs;

    /**
     * Process-wide instance. The context from the first call decides the resources, and later
     * contexts are ignored until reset().
     */
    private static HomeSettings instance = null;

    private Resources resources;

    private Context appContext;

    /**
     * Name of the package whose resources are used.
     */
    private String launcherPackage = "cn.belrotor.launcherAux";

    /**
     * Default icon width.
     */
    public int iconWidth = 89;

    /**
     * Default icon height.
     */
    public int iconHeight = 89;

    /**
     * Default icon padding size.
     */
    public int iconPadding = 89;

    /**
     * Default icon margin size.
     */
    public int iconMargin = 89;

    /**
     * Default font size on the icon.
     */
    public int titleSize = 16;

    /**
     * Default label size.
     */
    public int labelSize = 18;

    /**
     * Show icon titles or not.
     */
    public boolean showLabels = true;

    /**
     * true, for Pad mode; false, for Phone mode
     */
    public static boolean padMode = false;

    /**
     * Initialize a new Instance.
     */
    private HomeSettings(Context context) {
        prefs = context.getSharedPreferences("home_settings", Context.MODE_PRIVATE);
        // Uses the launcherPackage resources if that package is installed; otherwise this is null.
        resources = this.loadResources(context);
        if (resources != null) {
            try {
                appContext = context.createPackageContext(launcherPackage,
                        Context.CONTEXT_IGNORE_SECURITY);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        // On any failure, the resources, package name and context all switch to the calling app so
        // that the three stay consistent.
        if (resources == null || appContext == null) {
            // access error
            resources = context.getResources();
            launcherPackage = context.getPackageName();
            appContext = context;
        }
        // choose pad or phone layout
        applyScreenMode(context);
    }

    /**
     * Gets the single instance of HomeSettings.
     *
     * @param context Android context which referenced
     * @return single instance of HomeSettings
     */
    public static HomeSettings getInstance(Context context) {
        if (instance == null) {
            instance = new HomeSettings(context);
        }
        return instance;
    }

    /**
     * Reset the cached instance.
     */
    public static void reset() {
        // The next getInstance builds a new instance, re-reading preferences and re-detecting the
        // screen mode.
        instance = null;
    }

    /**
     * detect device screen type or specify by user here.
     */
    private void applyScreenMode(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        dm = context.getResources().getDisplayMetrics();
        float scaledDensity = dm.scaledDensity;
        int densityDpi = dm.densityDpi;
        int dmWidthPixels = dm.widthPixels;
        int dmHeightPixels = dm.heightPixels;
        // The larger of the physical dpi and densityDpi is used as pixels per inch. For example,
        // 1080x1920 px at 400 dpi gives sqrt(2.7² + 4.8²), about 5.5 inches.
        float screenWidthDip = dm.xdpi > densityDpi ? dm.xdpi : densityDpi;
        float screenHeightDip = dm.ydpi > densityDpi ? dm.ydpi : densityDpi;
        double x = Math.pow(dm.widthPixels / screenWidthDip, 2);
        double y = Math.pow(dm.heightPixels / screenHeightDip, 2);
        double screenInches = Math.sqrt(x + y);
        // In the 4.6 to 6.5 inch band, the size is recomputed from the raw xdpi/ydpi alone, which
        // can move a device across the 6.5 pad threshold.
        if (screenInches >= 4.6f && screenInches <= 6.5f) {
            screenInches = Math.sqrt(Math.pow(dm.widthPixels / dm.xdpi, 2)
                    + Math.pow(dm.heightPixels / dm.ydpi, 2));
        }
        // A stored "pad_switch" preference overrides size-based detection in both directions.
        if (prefs.contains("pad_switch")) {
            if (prefs.getBoolean("pad_switch", false)) {
                // padMode is static, so it is shared by all instances and survives reset().
                padMode = true;
                applyPadLayout(context, dmWidthPixels, dmHeightPixels, scaledDensity);
            } else {
                padMode = false;
                applyPhoneLayout(context, dmWidthPixels, dmHeightPixels, scaledDensity);
            }
        } else if (screenInches > 6.5f) {// Pad layout
            padMode = true;
            applyPadLayout(context, dmWidthPixels, dmHeightPixels, scaledDensity);
        } else {// Phone layout
            padMode = false;
            applyPhoneLayout(context, dmWidthPixels, dmHeightPixels, scaledDensity);
        }
    }

    private void applyPhoneLayout(Context context, int dmWidthPixels, int dmHeightPixels, float scaledDensity) {
        // the defaults are kept
    }

    private void applyPadLayout(Context context, final int dmWidthPixels, final int dmHeightPixels, final float scaledDensity) {
        // the defaults are kept
    }


    private Resources loadResources(Context context) {
        final PackageManager pkgMgr = context.getPackageManager();
        Resources pkgRes = null;
        try {
            // A missing package leaves this null, which triggers the fallback in the constructor.
            pkgRes = pkgMgr.getResourcesForApplication(launcherPackage);
        } catch (PackageManager.NameNotFoundException e) {
        }
        return pkgRes;
    }
}
