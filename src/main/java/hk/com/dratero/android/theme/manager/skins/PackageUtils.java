/*
 * Static helpers that look up an installed package through PackageManager to compare versions,
 * read its version name and code, and measure the APK file's size and modification time. Lookup
 * failures are caught and answered with a fallback: 2, null, 0, 0 or the current time
 * respectively.
 */
package hk.com.dratero.android.theme.manager.skins;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.File;

public class PackageUtils {

    /**
     * With installed versionCode 5, a given 5 returns 0, a given 6 returns 1 and a given 4 also
     * returns 0, so only a newer given version counts as different. A missing package throws and
     * yields 2, as do a null package or a null context.
     */
    public static final int compareVersion(Context context, String skin,
                                           int versionCode) {
        // 0:equals,1:new version,2:not installed
        int result = 2;
        if (skin == null || context == null) {
            return result;
        }
        PackageManager instance = context.getPackageManager();
        if (instance != null) {
            try {
                PackageInfo pkgInfo = instance.getPackageInfo(skin, 0);
                if (pkgInfo != null) {
                    if (pkgInfo.versionCode == versionCode) {
                        result = 0;
                    } else if (versionCode > pkgInfo.versionCode) {
                        result = 1;
                    } else {
                        result = 0;
                    }
                }
            } catch (Exception e) {
                result = 2;
            }
        }
        return result;
    }

    public static String getVersionName(Context context, String pkg) {
        String versionName = null;
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo pinfo = pm.getPackageInfo(pkg, 0);
            versionName = pinfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    public static int getVersionCode(Context context, String pkg) {
        PackageManager pm = context.getPackageManager();
        int versionCode = 0;
        try {
            PackageInfo pinfo = pm.getPackageInfo(pkg, 0);
            versionCode = pinfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return versionCode;
    }

    /**
     * File.length returns 0 for a missing file, so 0 covers both a lookup failure and an absent
     * APK.
     */
    public static long getAppSize(Context context, String appPackageName) {
        long appSize = 0;
        if (context == null || appPackageName == null) {
            return appSize;
        }
        PackageManager pm = context.getPackageManager();
        try {
            ApplicationInfo info = pm.getApplicationInfo(appPackageName, 0);
            String apkPath = info.sourceDir;
            appSize = new File(apkPath).length();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appSize;
    }

    /**
     * Falls back to the current time on null input or lookup failure, but File.lastModified
     * returns 0 when the APK file is missing.
     */
    public static long getLastModified(Context context, String appPackageName) {
        long lastModified = System.currentTimeMillis();
        if (context == null || appPackageName == null) {
            return lastModified;
        }
        PackageManager pm = context.getPackageManager();
        try {
            ApplicationInfo info = pm.getApplicationInfo(appPackageName, 0);
            String apkPath = info.sourceDir;
            lastModified = new File(apkPath).lastModified();
        } catch (Exception e) {
            e.printStackTrace();
            lastModified = System.currentTimeMillis();
        }
        return lastModified;
    }
}
