/*
 * Lists installed theme packages in a settings-style screen and starts a package's
 * El_themeActivity when its row is tapped. initContent configures ThemeHelper from optional launch
 * extras and binds the list to an adapter over the shared items list. It also registers an
 * AppInstalledReceiver and starts a ThemeInfoLoadTask, both posting to mainHandler. addAllItems,
 * addItem, refreshItem and onPackageEvent keep items merged by package name and redraw the
 * adapter. onDestroy cancels loading, releases the items and unregisters the receiver.
 */
package hk.com.dratero.android.theme.manager.online;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.belrotor.ioslikeui.AbsSettingsActivity;
import cn.belrotor.ioslikeui.Dimens;
import cn.belrotor.lib.IconSizes;
import cn.belrotor.lib.Logger;
import hk.com.dratero.android.theme.manager.Layouts;
import hk.com.dratero.android.theme.manager.Strings;
import hk.com.dratero.android.theme.manager.ViewIds;
import hk.com.dratero.android.theme.manager.skins.PackageUtils;

import java.lang.ref.SoftReference;
import java.util.ArrayList;

/**
 * Activity listing installed theme packages. Selecting an item launches the
 * theme's own activity.
 * 
 */
public class AppListActivity extends AbsSettingsActivity implements
		AdapterView.OnItemClickListener {

	private static final String TAG = "AppListActivity";

	private AppListAdapter adapter;
	private ListView listView;
	
	private ThemeInfoLoadTask loadTask;
	private Handler mainHandler;
	private String currentPackage;
	private ArrayList items;
	private LinearLayout headerLayout;
	private AppInstalledReceiver receiver;
	private Context hostContext;
	private PackageManager packageManager;

	@Override
	public void initContent() {
		setTitle(Strings.appListTitle);
		hostContext = this;
		packageManager = hostContext.getPackageManager();
		headerLayout = (LinearLayout) LayoutInflater.from(this).inflate(
					Layouts.appList, null);
		addLinearView(headerLayout);
        IconSizes.init(this);
        ImageLoadTask.resume();
        
		// Created before initListView hands it to the adapter, so both share one list; addItem,
		// refreshItem and onPackageEvent return early while it is null.
		items = new ArrayList();

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
        		String pkg = extras.getString("pkg");
        		String cls = extras.getString("cls");
        		String defaultTheme = extras.getString("default_theme");
        		PendingIntent pendingIntent = null;
        		try {
        		    Parcelable parcel = extras.getParcelable("pending_intent");
        		    pendingIntent = (PendingIntent) parcel;
        		} catch (Exception e) {
        		    e.printStackTrace();
        		}
            ThemeHelper.configure(pkg, cls, defaultTheme, pendingIntent);
        }

        // Must run before the receiver and the load task take mainHandler, or both would be given
        // null.
        initHandler();
		initListView();
		
		IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // The receiver reacts only to ADDED, REPLACED and REMOVED, so CHANGED broadcasts produce
        // no message, and REPLACED is not registered here.
        filter.addAction(Intent.ACTION_PACKAGE_CHANGED);
        filter.addDataScheme("package");
        receiver = new AppInstalledReceiver();
        receiver.setHandler(mainHandler);
        registerReceiver(receiver, filter);
        
        SharedPreferences changePreferences = getSharedPreferences("iconsizesettting", Context.MODE_PRIVATE);   
		changePreferences.edit().remove("isChangedwallpaper").commit();
        
		startLoadTask();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// addItem calls currentPackage.equals, so items can be merged only after this has set a
		// non-null label.
		currentPackage = ThemeHelper.getThemeLabel(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		clearItems();
		unregisterReceiver(receiver);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			setResult(Activity.RESULT_CANCELED);
			finish();
			break;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onItemClick(AdapterView parent, View v, int pos,
			long id) {
		if (items == null)
			return;
		
		// Positions count the empty header view, so the header count is subtracted: with one
		// header, the first data row arrives as pos 1 and maps to index 0.
		AppInfo info = (AppInfo) items.get(pos - listView.getHeaderViewsCount());
		if (info != null) {
				String packageName = info.getPackageName();

				Intent intent = new Intent(Intent.ACTION_MAIN);
				// The target class is built from the package name, e.g. package a.b opens
				// a.b.El_themeActivity.
				intent.setComponent(new ComponentName(packageName, packageName + ".El_themeActivity"));
				startActivity(intent);
		}
	}

	public void saveAndFinish(Context context, String packageName, int versionCode) {
		ThemeUtils.launchTheme(context, packageName, versionCode, null);
		setResult(Activity.RESULT_OK);
		finish();
	}

	private void initListView() {
		listView = (ListView) headerLayout.findViewById(ViewIds.appList);
		// Empty views serve as header and footer; the header shifts every position by
		// one.
		View noData = new LinearLayout(getBaseContext());
		listView.addHeaderView(noData);
		View noDataFooter = new LinearLayout(getBaseContext());
		listView.addFooterView(noDataFooter);
		listView.setDividerHeight(Dimens.listDividerHeight);
		
		adapter = new AppListAdapter(this, items);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	private void initHandler() {
		mainHandler = new Handler(new AppListHandler(this));
	}

	void addAllItems(Object data, boolean local, int state) {
		ArrayList infos;
		try {
			infos = (ArrayList) data;
		} catch (Exception e) {
			Logger.error(TAG, e.toString());
			return;
		}
		for (Object info : infos) {
			addItem((AppInfo)info, local);
		}
	}

	/**
	 * Merges one AppInfo by package name. The incoming entry is marked 5 if it is the applied
	 * theme, else 0. A new package gets its launcher icon cached and is appended; an existing
	 * entry is updated according to its own state.
	 */
	void addItem(Object data, boolean local) {
		if (items == null)
			return;
		
		AppInfo info;
		try {
			info = (AppInfo) data;
		} catch (Exception e) {
			Logger.error(TAG, e.toString());
			return;
		}
		// 5 marks the currently applied theme
		if(currentPackage.equals(info.packageName)){
			info.state = 5;
		}else{
			info.state = 0;
		}
		AppInfo appInfo = findItemByPackage(info);
		
		if(appInfo != null){
			if(appInfo.state == 0){
				// With stored versionCode 3 and state 0: incoming 4 updates the entry and sets
				// state 1, incoming 3 updates it and keeps 0, and incoming 2 is dropped.
				if(appInfo.versionCode <= info.versionCode){
					appInfo.update(info, local);
					if(appInfo.versionCode < info.versionCode){
						appInfo.state = 1;
					}
				}
			}else{
				// Any other state accepts only a strictly newer version, then takes
				// compareVersion's result: 0 if the installed version is at least this one, 1 if
				// newer, 2 if not installed.
				if(appInfo.versionCode < info.versionCode){
					appInfo.update(info, local);
					appInfo.state = PackageUtils.compareVersion(this, appInfo.packageName, appInfo.versionCode);
				}
			}
			// Merged entries return without notifyDataSetChanged, so the change appears only at a
			// later redraw.
			return;
		}else{
			try {
				Drawable d = packageManager.getApplicationIcon(info.packageName);
				// A soft reference lets the bitmap be reclaimed under memory pressure, so readers
				// must handle get() returning null.
				info.previewRef = new SoftReference<Bitmap>(ThemeUtils
						.drawableToBitmap(d));
			} catch (PackageManager.NameNotFoundException e) {
			    e.printStackTrace();
			}
		}
		
		synchronized (items) {
			items.add(info);
		}
		adapter.notifyDataSetChanged();
	}

	void refreshItem(Object data) {
		if (items == null)
			return;
		
		AppInfo appInfo;
		try {
			appInfo = (AppInfo) data;
		} catch (Exception e) {
			Logger.error(TAG, e.toString());
			return;
		}
			
		AppInfo foundedInfo = findItemByPackage(appInfo);
		if(foundedInfo != null){
			foundedInfo.update(appInfo, true);
			foundedInfo.state = PackageUtils.compareVersion(this, foundedInfo.packageName, foundedInfo.versionCode);
			adapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * The data string has the form "package:a.b" and is compared with "package:" plus each package
	 * name; only the first match is handled, and any exception is logged.
	 */
	void onPackageEvent(Object data) {
		if (items == null)
			return;
 
		try {
			String packageName = (String)data;
			
			AppInfo appInfo ; 
			
			for (Object obj : items) {
				appInfo = (AppInfo)obj;
				if (appInfo == null) {
					continue;
				}
				
				if (packageName.equals("package:"+appInfo.packageName)) {
					removeIfUninstalled(appInfo);
					break;
				}
			}
		} catch (Exception e) {
			Logger.error(TAG, e.toString());
		}
	}

	/**
	 * Acts only when the recomputed state differs. An entry that becomes 2 (not installed) from 0
	 * or 1 and has no record is removed and released; any other change only redraws. For example,
	 * an entry in state 0 whose package is uninstalled disappears, unless it has a record.
	 */
	private void removeIfUninstalled(AppInfo appInfo) {
		if(appInfo != null && items != null){

			int oldState = appInfo.state;
			appInfo.state = PackageUtils.compareVersion(this, appInfo.packageName, appInfo.versionCode);

			if (oldState != appInfo.state) {
				// state 2: the package is no longer installed
				if (2 == appInfo.state) {
					if (oldState == 0
							|| 1 == oldState) {

						if(appInfo.record == null){
							AppInfo info = findItemByPackage(appInfo);
							if (info != null) {
								items.remove(info);
								info.release();
								adapter.notifyDataSetChanged();
								return;
							}
						}
					}

				}
				adapter.notifyDataSetChanged();
			}
		}
	}
	
	/**
	 * A linear scan that returns the first entry with an equal package name; it returns null for
	 * null input or when nothing matches.
	 */
	private AppInfo findItemByPackage(AppInfo appInfo) {
		if (appInfo == null || items == null) {
			return null;
		}
		for (Object obj : items) {
			AppInfo info = (AppInfo) obj;
			if (info != null) {
				if (info.packageName != null&& info.packageName.equals(appInfo.packageName)) {
					return info;
				}
			}
		}
		return null;
	}

	/**
	 * cancel(true) may interrupt a running task; each item is released before the list is emptied,
	 * and System.gc only requests a collection.
	 */
	public void clearItems() {
		if (loadTask != null) {
			loadTask.cancel(true);
		}
		
		synchronized (items) {
			for (int i = 0; i < items.size(); i++) {
				AppInfo info = (AppInfo) items.get(i);
				if (info != null) {
					info.release();
				}
			}
			items.clear();
		}
		System.gc();
	}

	/**
	 * An AsyncTask can execute once, so a PENDING task is started, a RUNNING one is left alone,
	 * and a new task replaces a missing or FINISHED one; IllegalStateException from execute is
	 * logged.
	 */
	void startLoadTask() {
			if (loadTask != null
					&& AsyncTask.Status.FINISHED != loadTask.getStatus()) {
				if (AsyncTask.Status.PENDING == loadTask.getStatus()) {
					try {
						loadTask.execute((Uri[]) null);
					} catch (IllegalStateException e) {
						Logger.error(TAG, e.toString());
					}
				} else if (AsyncTask.Status.RUNNING == loadTask.getStatus()) {
				}
			} else {
				loadTask = new ThemeInfoLoadTask(this, mainHandler);
				try {
					loadTask.execute((Uri[]) null);
				} catch (IllegalStateException e) {
					Logger.error(TAG, e.toString());
				}
			}
	}
}
