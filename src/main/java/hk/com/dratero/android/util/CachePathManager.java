/*
 * Builds folder paths under external storage for backups, downloads, caches and thumbnails, keyed
 * by an int cache type. Paths start at the storage root plus the package name. Backup-related
 * types add a screen suffix made from pad or phone mode, the icon grid size and, for a non-default
 * theme, the theme name. pathExists resolves a path and then makes sure the directory exists under
 * a lock. The singleton keeps the first context it receives.
 */
package hk.com.dratero.android.util;

import android.content.Context;
import android.os.Environment;

import cn.belrotor.ioslikeui.graphics.HomeSettings;
import hk.com.dratero.android.LauncherApplication;
import hk.com.dratero.android.IconLayout;

public class CachePathManager {

    private static CachePathManager instance;

    private final Object lock = new Object();
    private Context context;
	/**
	 * Rewritten by every getPathForType call, so it holds only the root of the last computed path.
	 */
	private String basePath;

    private CachePathManager(Context context) {
        this.context = context;
    }

    public static CachePathManager getInstance(Context context) {
        if (instance == null) {
            instance = new CachePathManager(context);
        }
        return instance;
    }

    public boolean pathExists(int cacheType) {
        String folderPath = getPathForType(cacheType);
        synchronized (lock) {
            // Only the directory check is locked; computing the path beforehand is not.
            return AppUtils.ensureDirectory(folderPath);
        }
    }

    /**
     * Example: package p, phone mode, a 4x5 grid and the default theme give type 4 as root +
     * "p/backups/phone-4x5/iconConfig". Type 3 lives in the app's private data directory instead
     * of external storage and needs a non-null context. Unknown types return the base path itself.
     */
    public String getPathForType(int cacheType) {
      String sdcardRoot = Environment.getExternalStorageDirectory().toString() + "/";
      basePath = sdcardRoot;
        if (context != null) {
          basePath = sdcardRoot + context.getApplicationContext().getPackageName();
        }
        String path = basePath;
        switch (cacheType) {
            case 1:
                path = path + "/backups";
                path = path + getScreenSuffix();
                break;
            case 2:
                path = path + "/download";
                break;
            case 3:
                path = context.getApplicationInfo().dataDir + "/.passwd/key";
                break;
            case 4:
                path = path + "/backups";
                path = path + getScreenSuffix();
                path = path + "/iconConfig";
                break;
            case 5:
                path = path + "/.cache";
                break;
            case 6:
                path = path + "/backups";
                path = path + getScreenSuffix();
                path = path + "/thumbnails";
                break;
        }

        return path;
    }

    public String getScreenSuffix() {
        // The returned object is discarded; the call only has to come before padMode is read.
        HomeSettings.getInstance(context);
        return "/"
                + (HomeSettings.padMode ? "pad" : "phone")
                + "-"
                + IconLayout.cellCountX
                + "x"
                + IconLayout.cellCountY
                + (LauncherApplication.defaultTheme ? "" : "-"
                + LauncherApplication.themeName);
    }

    public String getThumbnailPath() {
        return "/data/data/"+context.getPackageName()+"/thumbnails";
    }
}
