/*
 * Reads per-package notification settings through NotificationsProvider and decides whether, and
 * how, a package's notifications are shown. reload() rebuilds the cached apps list from stored
 * rows merged with installed packages; getApps() returns that list, which stays empty until
 * reload() runs. getApp queries one package per call and creates a default row when none exists;
 * allowNotification, getStatusBarColor and getAlertStyle all go through it. Package filtering uses
 * four string arrays read from resources once in the constructor: always-on packages, ignored
 * packages, system prefixes and custom prefixes.
 */
package com.dratero.android.notifications.config;

import android.app.Notification;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.dratero.android.notifications.SettingKeys;
import com.dratero.android.notifications.DimenResIds;
import com.dratero.android.notifications.StringIds;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class AppConfigManager {
	private Context context =null;
	private ContentResolver contentResolver = null;
	
	private java.util.List apps = null;
	private ArrayList alwaysOnPackages = null;
	private ArrayList ignoredPackages = null;
	private ArrayList systemPrefixes = null;
	private ArrayList customPrefixes = null;
	/**
	 * Scratch value overwritten for each installed package in loadApps; no other method reads it.
	 */
	private boolean prefixMatched = true;
		
	public AppConfigManager(Context context){
		this.context = context;
		contentResolver = context.getContentResolver();
		apps = new ArrayList();
		String[] alwaysOnArray = context.getResources().getStringArray(SettingKeys.ALWAYS_ON_PACKAGES);
		String[] ignoredArray = context.getResources().getStringArray(SettingKeys.IGNORED_PACKAGES);
		String[] systemPrefixArray = context.getResources().getStringArray(SettingKeys.SYSTEM_PREFIXES);
		String[] customPrefixArray = context.getResources().getStringArray(SettingKeys.CUSTOM_PREFIXES);
		
		alwaysOnPackages = new ArrayList(Arrays.asList(alwaysOnArray));
		ignoredPackages = new ArrayList(Arrays.asList(ignoredArray));
		systemPrefixes = new ArrayList(Arrays.asList(systemPrefixArray));
		customPrefixes = new ArrayList(Arrays.asList(customPrefixArray));
	}
	
	public void reload(){
		apps.clear();
		loadApps();
	}
	
	/**
	 * Stored rows are read before installed packages, so stored settings win, and a package with
	 * no row gets a new enabled row shown in the locker. Stored packages that are no longer
	 * installed stay in the database but are not listed.
	 */
	private void loadApps() {
		// Create an unique list of known apps 
		HashMap tmpApps = new HashMap();
		
		//Read apps from database
		Cursor cursor = contentResolver.query(NotificationsProvider.contentUri, 
				      					      NotificationsProvider.columns, 
				      					      null, null, null);
		
		for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
			App app = new App();
			// Columns are read by position, so indices 0 to 11 must match the order of
			// NotificationsProvider.columns.
			app.rowId = cursor.getInt(0);
			app.packageName = cursor.getString(1);
			app.enabled = cursor.getInt(2);
			app.hasCustomStatusBarColor = cursor.getInt(3);
			app.customStatusBarColor = cursor.getInt(4);
			app.setAlertStyle(cursor.getInt(5));
			app.showInLocker = cursor.getInt(6);
			app.showInLauncher = cursor.getInt(7);
			app.filterMode = cursor.getInt(8);
			app.filterAlertChange = cursor.getInt(9);
			app.hideStatusBar = cursor.getInt(10);
			app.hidden = cursor.getInt(11);

			if ("com.android.phone".equals(app.packageName)) {
			} else if ("com.android.mms".equals(app.packageName)) {
			}
			if (app.packageName != null && !TextUtils.isEmpty(app.packageName)) {
				// drop duplicated rows of the same package
				if (tmpApps.containsKey(app.packageName)) {
					// The first row read for a package is kept and each later row for it is
					// deleted by _id; rows with a null or empty package name are skipped, neither
					// kept nor deleted.
					contentResolver.delete(NotificationsProvider.contentUri, "_id = ?", 
			                   		       new String[] { String.valueOf(app.rowId) });
				} else {
					tmpApps.put(app.packageName.toString(), app);
				}
			}
		
		}

		//Close the cursor
		if (cursor != null ) {
			cursor.close();
		}
		
		// retrieve installed packages
		PackageManager pm = context.getPackageManager();
		List<PackageInfo> packages= pm.getInstalledPackages(0);

		// filter packages
		for(PackageInfo packageInfo : packages){
			String packageName = packageInfo.applicationInfo.packageName;
			
			prefixMatched = false;
			// A package matching a system prefix is skipped unless the always-on list names it;
			// for example, with a prefix such as com.android., com.android.phone is listed only if
			// it is always-on.
			prefixMatched = matchesSystemPrefix(packageName);
			
			if(prefixMatched){
				
				if(!alwaysOnPackages.contains(packageName)) continue;
			}
						
			if (isOwnApp(packageName)) continue;
			if (ignoredPackages.contains(packageName)) continue;
			
			App app = (App)tmpApps.get(packageName);
			
			if (packageName.equals("com.android.phone")) {
			} else if (packageName.equals("com.android.mms")) {
			}
						
			if (app == null) {
				app = new App();
				app.packageName = packageName;
				app.setEnabled(true);
				app.setContext(context);
				app.setShowInLocker(true);
				app.save();

			} else {
				app.setContext(context);
				// Removing matched entries leaves tmpApps holding only stored packages that are
				// not installed.
				tmpApps.remove(app.packageName);
			}
			app.setContext(context);
			// hidden is set to 1 by hideApp and to 0 by showApp. Only rows holding 0 are
			// listed.
			if (app.hidden == 0) apps.add(app);
				
		}
		
		tmpApps.clear();
	}

	/**
	 * Returns null only when packageName is null; otherwise a missing package gets a new row saved
	 * as enabled, alert style 2 and shown in the locker, so any lookup of an unknown package
	 * creates its row.
	 */
	public App getApp(String packageName) {
		// Find app record for a given package name
		App ret = null;
		if (packageName != null) {
			//Read app from database
			Cursor cursor = contentResolver.query(NotificationsProvider.contentUri, 
					      					      NotificationsProvider.columns, 
					      					      "package_name=?", 
					      					      new String[] { packageName }, 
					      					      null);
			
			if (cursor.moveToFirst()) {
				ret = new App();
				ret.setContext(context);
				ret.rowId = cursor.getInt(0);
				ret.enabled = cursor.getInt(2);
				ret.packageName = cursor.getString(1);
				ret.hasCustomStatusBarColor = cursor.getInt(3);
				ret.customStatusBarColor = cursor.getInt(4);
				ret.setAlertStyle(cursor.getInt(5));
				ret.showInLocker = cursor.getInt(6);
				ret.showInLauncher = cursor.getInt(7);
				ret.filterMode = cursor.getInt(8);
				ret.filterAlertChange = cursor.getInt(9);
				ret.hideStatusBar = cursor.getInt(10);
				ret.hidden = cursor.getInt(11);
				
				//Close the cursor
				if (cursor != null) {
					cursor.close();
				}
			} else { 
				//Close the cursor
				if (cursor != null) {
					cursor.close();
				}
				//create a new instance
				ret = new App();
				ret.setContext(context);
				ret.packageName = packageName;
				ret.setEnabled(true);
				ret.setAlertStyle(2);
				ret.setShowInLocker(true);
				ret.save();
			}
		}
		return ret;
	}
	
	public List getApps() {
		return apps;
	}
	
	public void clear() {
		apps.clear();
	}
	
	/**
	 * Exact match on the own package name, whereas isOwnPackageFamily accepts any name that starts
	 * with it.
	 */
	public boolean isOwnApp(String packageName) {
		return packageName != null && packageName.equals("hk.com.dratero.android");
	}
	
	public boolean isOwnPackageFamily(String packageName) {
		return packageName != null && packageName.startsWith("hk.com.dratero.android");
	}
	
	/**
	 * Returns false when the global preference, which defaults to true, is off; a null tag allows
	 * the notification without a per-app check, and otherwise the package's App decides through
	 * shouldShow.
	 */
	public boolean allowNotification(String tag, String packageName, Notification notification) {
		boolean ret = true;
		
		//check if the app is enabled
		if (!isNotificationsEnabled()) {
			ret = false;
		} else {
			//check if tags is not null
			if (tag != null) {
				App app = getApp(packageName);
				
				//check if app is found
				if (app != null) {
					ret = app.shouldShow(tag, notification);
				} else {
					if (tag.startsWith("com.dratero.android.notifications") && matchesSystemPrefix(packageName)) {
						ret = false;
					}
				}
			}
		}
			
		return ret;

	}
	
	public int getStatusBarColor(String packageName) {
		int ret;
		if (packageName == null) {
			// -16777216 is 0xFF000000, opaque black, the same value as Color.BLACK.
			ret = -16777216;
		} else {
			// getApp runs before the family check, so an own-family package also gets a row
			// created when it has none.
			App app = getApp(packageName);
			
			if (isOwnPackageFamily(packageName)) 
				ret = context.getResources().getColor(DimenResIds.LAUNCHER_ACTIVITY_COLOR);
			else 	
				ret = app == null ? -16777216 : app.getStatusBarColor();
		}
		return ret;
	}
	
	public int getAlertStyle(String packageName) {
		// check if package specific alert style exist
		int ret = 1;
		if (packageName != null) {
			App app = getApp(packageName);
			// Falls back to style 1 only for a null package; a package with no row gets style 2
			// from the row that getApp creates.
			ret = app == null ? 1 : app.getAlertStyle();
		}

		return ret;
	}

	public boolean isNotificationsEnabled() {
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(context.getResources().getString(StringIds.NOTIFICATIONS_ENABLED_KEY), true);
	}
	
	/**
	 * Linear scan that stops at the first prefix the name starts with; an empty prefix list gives
	 * false, and packageName must not be null.
	 */
	public boolean matchesSystemPrefix(String packageName)
	{
		boolean ret = false;
		for ( int i =0, len = systemPrefixes.size(); i < len; i++) {
			if (packageName.startsWith((String)systemPrefixes.get(i))) {
				ret =true;
				break;
			}
		}
		
		return ret;
	}
	
	public boolean matchesCustomPrefix(String packageName)
	{
		boolean ret = false;
		for ( int i =0, len = customPrefixes.size(); i < len; i++) {
			if (packageName.startsWith((String)customPrefixes.get(i))) {
				ret =true;
				break;
			}
		}
		
		return ret;
	}
	
	/**
	 * The context argument, not the field, is handed to the App before it is saved.
	 */
	public void showApp(Context context, String packageName) {
		// Find app record for a given package name
		App app = getApp(packageName);
        
        if (app == null) {
        		app = new App();
	            app.packageName = packageName;
	            if (alwaysOnPackages.contains(packageName) || matchesCustomPrefix(packageName)) { 
	            	app.setEnabled(true);
	            }
				app.setContext(context);
				app.save();
        } else {
                	// Clearing hidden puts the app back into the list on the next reload.
                	app.hidden = 0;
        			app.setContext(context);
        			app.save();
        }
	}
	
	/**
	 * Because getApp creates a row for an unknown package, hiding one first stores a default row
	 * and then marks it hidden.
	 */
	public void hideApp(Context context, String packageName) {
		// Find app record for a given package name
		App app = getApp(packageName);
        
        if (app != null) {
	                	// Setting hidden to 1 leaves the app out of the list on the next
	                	// reload.
	                	app.hidden = 1;
        			app.setContext(context);
					app.save();
        }
	}
	

}
