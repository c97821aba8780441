/*
 * Lists installed theme packages through ThemeManager.findThemePackages and turns each into a
 * ThemeInfo. Each entry is either fully loaded, with title, references, thumbnail and previews, or
 * a stub holding only the id and a default title. scanThemes fills a caller-supplied list and
 * reports progress, while notifyThemes hands each qualifying theme to the callback's onThemeFound.
 * Both call initDefaults first, which caches a shared ThemeManager and the default title in static
 * fields that loadThemeInfo reuses.
 */
package cn.belrotor.theme;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;

import cn.belrotor.lib.IconSizes;
import cn.belrotor.lib.Logger;

import java.util.ArrayList;
import java.util.List;

public class ThemeScanner {

    private static String defaultName = null;
    private static ThemeManager themeManager = null;

	public static boolean scanThemes(Context context, ArrayList list,
            boolean isThemeInfo, ScanCallback callback) {
        final PackageManager pm = context.getPackageManager();
        if (pm == null)
            return (false);
        initDefaults(context);
        boolean succeeded = true;
        // Becomes true only when full ThemeInfo objects are requested. It then decides between
        // loaded entries and stubs for the whole scan.
        boolean listLocked = false;
        synchronized (list) {
            if (isThemeInfo && list != null) {
                list.clear();
                listLocked = true;
            }
        }
        for (int i = 0; i < 1; ++i) {
            final List themePackageNames =
                ThemeManager.findThemePackages(context, pm,
                    ThemeManager.themePackages[i]);
            for (int k = 0; k < themePackageNames.size(); ++k) {
                final String pkgName = (String) themePackageNames.get(k);
                Logger.info("ThemeScanner", "pkgName:  " + pkgName);
                if (listLocked) {
                    // Themes that loadThemeInfo cannot type or load return null and are left out
                    // of the list.
                    final ThemeInfo themeInfo = loadThemeInfo(context, pkgName);
					if (themeInfo != null) {
						synchronized (list) {
							list.add(themeInfo);
						}
					}
                } else {
                    final ThemeInfo info = new ThemeInfo();
                    info.packageName = pkgName;
                    info.title = defaultName;
                    synchronized (list) {
                        list.add(info);
                    }
                }
                if (callback != null) {
                    final int percent =
                                (int) (((float) k / themePackageNames.size()) * 100);
                    callback.onProgress(percent);
                }
            } /** end of internal for */
        } /** end of outside for */
        if (isThemeInfo && !listLocked)
            succeeded = false;
        return succeeded;
    }

    public static boolean notifyThemes(Context context, boolean loadThemes,
            ScanCallback callback) {
        boolean succeeded = false;
        final PackageManager pm = context.getPackageManager();
        if (pm != null) {
            initDefaults(context);
            succeeded = true;
            for (int i = 0; i < 1; ++i) {
                final List themePackageNames =
                    ThemeManager.findThemePackages(context, pm,
                        ThemeManager.themePackages[i]);
                for (int k = 0; k < themePackageNames.size(); ++k) {
                    final String pkgName = (String) themePackageNames.get(k);
                    ThemeInfo themeInfo = null;
                    // Only the base theme id or ids whose versionName has a numeric major part
                    // pass. A "package/entry" id fails getVersionMajor, so such an id passes only
                    // if it equals the base theme id.
                    if (getVersionMajor(pm, pkgName) != -1 ||
                            getBaseThemeId(context).equals(pkgName)) {
                        if (loadThemes) {
                            themeInfo = loadThemeInfo(context, pkgName);
                        } else {
                            themeInfo = new ThemeInfo();
                            themeInfo.packageName = pkgName;
                            themeInfo.title = defaultName;
                        }
                        if (callback != null && themeInfo != null) {
                            callback.onThemeFound(themeInfo);
                        }
                    }
                } /** end of internal for */
            } /** end of outside for */
        }
        return (succeeded);
    }

    public static String getBaseThemeId(Context context) {
        return new StringBuilder().append(context.getPackageName()).
            append('/').append("base_theme").toString();
    }

    public static int getVersionMajor(PackageManager pm, String pkgName) {
        int version = -1;
        try {
            final PackageInfo pinfo = pm.getPackageInfo(pkgName,
                16384);
            final String name = pinfo.versionName;
            // The major part is the text before the first '.', so "3.0.1" gives 3. A name with no
            // dot or a non-numeric prefix throws and leaves -1.
            version = Integer.valueOf(name.substring(0, name.indexOf('.')));
        } catch (Exception e) {
            /** ignored */
        }
        return version;
    }

    public static ThemeInfo loadThemeInfo(Context context, String pkgName) {
        // Uses the globally configured icon and frame sizes for the thumbnail and previews.
        return (loadThemeInfo(context, pkgName, IconSizes.getIconWidth(),
            IconSizes.getIconHeight(),
            IconSizes.getFrameWidth(),
            IconSizes.getFrameHeight()));
    }

    public static ThemeInfo loadThemeInfo(Context context, String pkgName,
            int icnW, int icnH, int frmW, int frmH) {
        ThemeInfo themeInfo = null;
        int themeType;
        if(pkgName!=null)
        {
	        initDefaults(context);
	        // -1 from findThemeIndex means the id matches no known theme kind, and null is
	        // returned.
	        if ((themeType = ThemeManager.findThemeIndex(context, pkgName)) > -1) {
	            final ThemeIconPack themePack = themeManager.createTheme(
	                pkgName, themeType);
	            if (themePack.isReady()) {
	                themeInfo = new ThemeInfo();
	                themeInfo.packageName = pkgName;
	                // The title comes from maskRef when the pack sets one, otherwise from the
	                // cached default name.
	                if (themePack.themeConfig.maskRef != null) {
	                    themeInfo.title = themePack.themeConfig.maskRef;
	                } else {
	                    themeInfo.title = defaultName;
	                }
	                themeInfo.backgroundRef = themePack.themeConfig.backgroundRef;
	                themeInfo.frameRef = themePack.themeConfig.frameRef;
	                themeInfo.shadowRef = themePack.themeConfig.shadowRef;
	                themeInfo.thumbnail = themePack.getDefaultIcon(icnW, icnH);
	                final int iconCount = themePack.getIconCount();
	                // Each icon is rendered at frame size and null previews are skipped. The pack
	                // is released afterwards, so only the returned bitmaps outlive this call.
	                for (int i = 0; i < iconCount; ++i) {
	                    final Bitmap preview = themePack.getIconAt(i, frmW, frmH);
	                    if (preview != null)
	                        themeInfo.previews.add(preview);
	                }
	                themeInfo.themeType = themeType;
	                themePack.release();
	            }
	        }
        }
        return themeInfo;
    }

    private static void initDefaults(Context context) {
        // Both values are filled once, from the first context seen; later contexts are ignored.
        if (themeManager == null) {
            themeManager = ThemeManager.getInstance(context);
        }
        if (defaultName == null) {
            try {
                defaultName = context.getResources().
                        getString(cn.belrotor.res.Strings.themeName);
            } catch (Exception e) {
                // Used when the string resource cannot be read for any reason.
                defaultName = "CleanUI Theme";
            }
        }
    }

    public static boolean isBaseTheme(Context context, String pkgName) {
        return pkgName != null && pkgName.equals(getBaseThemeId(context));
    }

}
