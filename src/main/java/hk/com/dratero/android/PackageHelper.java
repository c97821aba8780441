/*
 * Static helpers over PackageManager and ActivityManager. They query launcher activities,
 * optionally sorted by label; list installed applications; read a package's version code and name;
 * and restart a package. The version lookups fall back to 0 or "" when the package is not found.
 */
package hk.com.dratero.android;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.ResolveInfo;
import android.os.Build;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PackageHelper {

	static public int getSdkVersion() {
		return Build.VERSION.SDK_INT;
	}
	
	static public List getLauncherActivities(Context context, boolean sortLabel) {
		final PackageManager packageManager = context.getPackageManager();
		final Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
		mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		
		// Queries, with no extra flags, every activity that handles MAIN with the LAUNCHER
		// category.
		List apps = packageManager.queryIntentActivities(mainIntent, 0);
		
		if (sortLabel) {
			// Sorts the returned list in place by display label.
			Collections.sort(apps, new ResolveInfo.DisplayNameComparator(packageManager));			
		}
		
		return apps;
	}
	
	static public List getInstalledApplications(Context context) {
		PackageManager packageManager = context.getPackageManager();
		// GET_UNINSTALLED_PACKAGES also includes packages that were uninstalled but still have
		// data kept.
		List applications = packageManager.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);
			
		// A null result becomes an empty list, so callers can always iterate.
		if (applications == null) {
			applications = new ArrayList();
		}
		
		return applications;
	}
	
	static public List getSortedLauncherActivities(Context context) {
		return getLauncherActivities(context, true);
	}
	
	static public int getVersionCode(Context context, String packageName)
	{
		int versionCode = 0;
		PackageManager manager = context.getPackageManager();
		try {
			PackageInfo info = manager.getPackageInfo(packageName, 0);
			versionCode = info.versionCode;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}
	
	static public String getVersionName(Context context, String packageName)
	{
		String versionName = "";
		PackageManager manager = context.getPackageManager();
		try {
			PackageInfo info = manager.getPackageInfo(packageName, 0);
			versionName = info.versionName;
		} catch (NameNotFoundException e) {
			// A missing package is only logged, and the initial "" is returned.
			e.printStackTrace();
		}
		return versionName;
	}
	
	static public int getAppVersionCode(Context context)
	{
		return getVersionCode(context, context.getPackageName());
	}
	
	static public String getAppVersionName(Context context)
	{
		return getVersionName(context, context.getPackageName());
	}
	
	static public void restartApp(Context theContext, String pkg) {
		// "activity" is the value of Context.ACTIVITY_SERVICE.
		ActivityManager activityManager = (ActivityManager)theContext.getSystemService("activity");
		activityManager.restartPackage(pkg);
	}
}
