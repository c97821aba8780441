/*
 * Keeps the in-memory list of launchable app entries, a candidate list and a list of removed
 * entries, updated per package from PackageManager queries. In apps and candidates an entry is
 * added only if no entry with an equal component is already present. refreshPackage re-queries a
 * package's launcher activities, adds new ones and drops the package's first listed entry if its
 * component is no longer offered. removePackage and markPackageRemoved both record matching
 * entries in removedApps, but only removePackage takes them out of apps and the ItemManager. Flags
 * set here are 1 on entries built from a query, 3 on entries taken out of apps and 4 on entries
 * only marked.
 */
package hk.com.dratero.android;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import hk.com.dratero.android.cache.ItemManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

/**
 * 可启动应用程序的列表，按包名加入、移除或标记<br/>
 */
class LaunchableAppList {

	public LaunchableAppList(ItemManager itemManager) {
		this.itemManager = itemManager;
	}

	public ArrayList apps = new ArrayList(200);
	/**
	 * Filled by refreshPackage alongside apps, and emptied on its own by clearCandidates.
	 */
	public ArrayList candidates = new ArrayList(200);
	private ItemManager itemManager;
	public ArrayList removedApps = new ArrayList();
	public ArrayList pendingApps = new ArrayList();


	/**
	 * 不重复地加入应用列表
	 */
	public void addApp(AppInfo appInfo) {
		// Components are compared by equality in a linear scan, so the same activity is never
		// listed twice and each add costs time proportional to the list size.
		if (!containsComponent(this.apps, appInfo.getComponent())) {
			this.apps.add(appInfo);
		}
	}

	public void addCandidate(AppInfo appInfo) {
		if (!containsComponent(this.candidates, appInfo.getComponent()))
			this.candidates.add(appInfo);
	}

	public void clearCandidates() {
		this.candidates.clear();
	}

	public void clearAll() {
		this.apps.clear();
		this.candidates.clear();
		this.removedApps.clear();
		this.pendingApps.clear();
	}

	public int size() {
		return this.apps.size();
	}

	public AppInfo get(int index) {
		return (AppInfo) this.apps.get(index);
	}

	public void refreshPackage(Context context, String pkgname) {
		List resolveInfos = queryLaunchers(context, pkgname, true);
		// findByPackage returns only the first entry of this package, so when a package has
		// several listed activities only that one can be dropped below.
		AppInfo app = findByPackage(this.apps, pkgname);
		boolean matchedApps = false;
		if (resolveInfos.size() > 0) {
			AppInfo appInfo;
			Iterator iter = resolveInfos.iterator();
			while (iter.hasNext()) {
				ResolveInfo info = (ResolveInfo) iter.next();
				appInfo = new AppInfo(info);
				// The APK's last-modified time becomes the timestamp; any exception while reading
				// it, such as a null activityInfo, sets 0.
				try {
					File file = new File(info.activityInfo.applicationInfo.sourceDir);
					if (file != null) {
						appInfo.setTimestamp(file.lastModified());
					}
				} catch (Exception ex) {
					appInfo.setTimestamp(0);
				}
				appInfo.setFlags(1);
				addCandidate(appInfo);
				// An already-listed component keeps its existing AppInfo; the new object goes in
				// only when the component is new.
				addApp(appInfo);
				// matchedApps records whether the old entry's component is still among the
				// resolved activities.
				if (app != null && appInfo.getComponent().equals(app.getComponent())) {
					matchedApps = true;
				}
			}
		}

		// the known app no longer has a matching launcher activity
		if (app != null && !matchedApps) {
			// This branch also runs when the query returns no activities at all, for instance once
			// the package no longer has a launcher activity.
			app.setFlags(3);
			this.removedApps.add(app);
			this.itemManager.removeAppItem(app.getIntent());
			this.apps.remove(app);
		}
	}

	public void removePackage(String pkgname)
	{
		// Walking backwards with a ListIterator lets iter.remove delete matches during the scan
		// without skipping the next element.
		for (ListIterator iter = apps.listIterator(apps.size());
			 iter.hasPrevious();) {
			AppInfo appInfo = (AppInfo)iter.previous();
			if (pkgname.equals(appInfo.getIntent().getComponent().getPackageName())) {
				appInfo.setFlags(3);
				removedApps.add(appInfo);
				iter.remove();
				itemManager.removeAppItem(appInfo.getIntent());
			}
		}
	}

	/**
	 * Finds the last apps entry of the package, re-queries its MAIN activities without the
	 * launcher category, and sets the entry's system-app flag from the first activity whose
	 * package matches; returns true only when such an activity was found.
	 */
	public boolean updatePackageFlags(Context context, String pkgname)
	{
		AppInfo appInfo = null;
		for (int i = apps.size() - 1; i >= 0; i--) {
			AppInfo app = (AppInfo) apps.get(i);
			if (pkgname.equals(app.getIntent().getComponent().getPackageName())) {
				appInfo = app;
				break;
			}
		}

		if (appInfo == null)
			return false;

		List resolveInfos = queryLaunchers(context, pkgname, false);
		ComponentName compName = appInfo.getIntent().getComponent();
		if (resolveInfos.size() > 0) {
			Iterator iter = resolveInfos.iterator();
			do {
				if (!iter.hasNext())
					return false;
				ResolveInfo resolveInfo = (ResolveInfo) iter.next();
				if (resolveInfo.activityInfo.packageName.equals(compName.getPackageName())) {
					if ((resolveInfo.activityInfo.applicationInfo.flags &
							ApplicationInfo.FLAG_SYSTEM) > 0) {
						appInfo.setSystemApp(true);
						if ((resolveInfo.activityInfo.applicationInfo.flags &
								ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) > 0)
							appInfo.setSystemApp(false);
					} else {
						appInfo.setSystemApp(false);
					}
					return true;
				}
			} while (true);
		}
		
		return false;
	}

	/**
	 * Entries stay in apps and the ItemManager is not told; they are only flagged 4 and appended
	 * to removedApps, so calling this twice appends them twice.
	 */
	public void markPackageRemoved(String packageName) {
		for (int i = apps.size() - 1; i >= 0; i--)
		{
			AppInfo appInfo = (AppInfo) apps.get(i);
			if (packageName.equals(appInfo.getIntent().getComponent().getPackageName())) {
				removedApps.add(appInfo);
				appInfo.setFlags(4);
			}
		}
	}

	/**
	 * Setting the package limits results to that package's MAIN activities; a null result becomes
	 * an empty list so callers can call size without a null check.
	 */
	private static List queryLaunchers(Context context, String pkgname, boolean launcherOnly) {
		PackageManager packageManager = context.getPackageManager();
		Intent intent = new Intent(Intent.ACTION_MAIN, null);
		if (launcherOnly) {
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
		}
		intent.setPackage(pkgname);
		List resolveInfos = packageManager.queryIntentActivities(intent, 0);
		if (resolveInfos == null) {
			resolveInfos = new ArrayList<ResolveInfo>();
		}
		return resolveInfos;
	}

	/**
	 * 比较包和类型 <br/>
	 * 
	 * @param appInfos
	 *            Applications
	 * @param componentName
	 *            compare class
	 * @return whether contains this compare class
	 */
	private static boolean containsComponent(ArrayList appInfos,
			ComponentName componentName) {
		for (int i = 0, size = appInfos.size(); i < size; i++) {
			AppInfo appInfo = (AppInfo) appInfos.get(i);
			// Null entries are skipped rather than compared.
			if (appInfo != null
					&& appInfo.getComponent().equals(componentName)) {
				return true;
			}
		}

		return false;
	}

	/**
	 * 从一个应用程序列表中查找一个相匹配的包 <br/>
	 * 
	 * @param appInfos
	 *            所要查找的应用程序列表
	 * @param packageName
	 *            查找包的名字
	 * @return 返回所查的的应用程序
	 */
	private static AppInfo findByPackage(ArrayList<AppInfo> appInfos, String packageName) {
		for (int i = 0, size = appInfos.size(); i < size; i++) {
			AppInfo appInfo = appInfos.get(i);
			// Returns the first match in list order; unlike containsComponent there is no null
			// check, so a null entry would throw.
			if (packageName.equals(appInfo.getComponent().getPackageName()))
				return appInfo;
		}

		return null;
	}

}
