/*
 * Lets the user pick the source of a shortcut's original icon. One activity holds three views,
 * switched by showViewVisible and tracked in sCurrLevel: a default list with theme, applications
 * and gallery rows, a theme grid and an app grid. The grids get their adapters and selection
 * listeners only when opened, and the back key or title button returns from a grid to the default
 * list before finishing. A gallery pick is cached as a thumbnail, turned into a path, and returned
 * with the shortcut id and request 2.
 */
package hk.com.dratero.android.ui.ios;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import cn.belrotor.ioslikeui.AbsSettingsActivity;
import cn.belrotor.ioslikeui.IosLikeListContainer;
import cn.belrotor.ioslikeui.ListItem;
import cn.belrotor.ioslikeui.ResourceMenuLoader;
import cn.belrotor.theme.ThemeManager;

import hk.com.dratero.android.AtomItemInfo;
import hk.com.dratero.android.LauncherConfig;
import hk.com.dratero.android.PackageHelper;
import hk.com.dratero.android.R;

import java.util.ArrayList;
import java.util.List;

public class IosLikeIconOriginalIconActivity extends AbsSettingsActivity
		implements AdapterView.OnItemClickListener {

	private Bundle mExtras;
	Intent mLaunchIntent;
	private GridView mViewCurrTheme;
	private GridView mViewAppIcons;
	int mScreenWidth;
	int mScreenHeight;
	ArrayList<String> mListCurrTheme = new ArrayList<String>();

	AtomItemInfo mShortcutInfo;
	PackageManager mPackageManager;
	List<ResolveInfo> mListAppIcons = new ArrayList<ResolveInfo>();
	/**
	 * These constants serve as both view tags and level states. The == comparisons in onKeyDown
	 * and onClick work because sCurrLevel only ever holds these constants.
	 */
	private final static String DEFAULT_LEVEL = "deafual";
	private final static String CURRENT_THEME_LEVEL = "current_theme";
	private final static String ICON_APP_LEVEL = "application_icon";
    String mPath = null;
	ThemeManager mThemeSettings;

	/**
	 * Static, so it is shared across instances. initContent resets it to the default level.
	 */
	private static String sCurrLevel = DEFAULT_LEVEL;

	@Override
	public void initContent() {

		// icon size
		LauncherConfig.getInstance(this);
		mScreenWidth = LauncherConfig.iconWidth;
		mScreenHeight = LauncherConfig.iconHeight;

		// just some valuable init
		mPackageManager = getPackageManager();
		LauncherConfig.getInstance(this);
		setTitle(R.string.icon_designer_original_icon_name_title);

		final ResourceMenuLoader loader = ResourceMenuLoader.getInstance(
				this, R.array.settings_begin,
				R.array.settings_end);

		// this icon original icon name container.
		IosLikeListContainer container_theme_icon = new IosLikeListContainer(
				this);
		container_theme_icon.setItems(loader
				.getItems(R.array.icon_design_original_icon_current));
		addView(container_theme_icon, DEFAULT_LEVEL);
		// set item clicked listener.
		container_theme_icon.getListView().setOnItemClickListener(this);
		// second container for apps icons.
		IosLikeListContainer container_apps_icon = new IosLikeListContainer(
				this);
		container_apps_icon.setItems(loader
				.getItems(R.array.icon_design_original_icon_system));
		addView(container_apps_icon, DEFAULT_LEVEL);
		container_apps_icon.getListView().setOnItemClickListener(this);

		// theme list.
		mThemeSettings = ThemeManager.getInstance(this);
		// Fills the theme-name list.
		mThemeSettings.collectThemeNames(mListCurrTheme);

		// init app icon list
		mListAppIcons = PackageHelper.getSortedLauncherActivities(this);

		LayoutInflater inflater = LayoutInflater.from(this);

		mLaunchIntent = getIntent();
		mExtras = mLaunchIntent.getExtras();
		// get the shortcut being edited
		mShortcutInfo = (AtomItemInfo) mExtras
				.getParcelable("icon_shortcut_info");
		mViewCurrTheme = (GridView) inflater.inflate(R.layout.cleanui_grid,
				null);
		// The grids are added under their level tags and stay hidden until showViewVisible selects
		// them.
		addLinearView(mViewCurrTheme, CURRENT_THEME_LEVEL);

		mViewAppIcons = (GridView) inflater.inflate(R.layout.cleanui_grid,
				null);
		addLinearView(mViewAppIcons, ICON_APP_LEVEL);
		showViewVisible(DEFAULT_LEVEL);
		sCurrLevel = DEFAULT_LEVEL;
	}

	@Override
	public void onItemClick(AdapterView adapterView, View view, int position,
			long id) {
		ListItem listItem = (ListItem) adapterView.getItemAtPosition(position);
		String itemKey = listItem.getKey();
		// Used only by the gallery branch.
		final Intent intent = new Intent();
		if (CURRENT_THEME_LEVEL.equals(itemKey)) {
			sCurrLevel = CURRENT_THEME_LEVEL;
			setTitle(R.string.icon_designer_original_icon_theme);
			mViewCurrTheme.setOnItemClickListener(new IconOriginalThemeSelectListener(this));
			// The adapter and listener are created each time the grid is opened.
			mViewCurrTheme.setAdapter(new IconOriginalThemeAdapter(this, this));
			showViewVisible(CURRENT_THEME_LEVEL);
			prepareAnim();
		} else if (ICON_APP_LEVEL.equals(itemKey)) {
			sCurrLevel = ICON_APP_LEVEL;
			setTitle(R.string.icon_designer_original_applications);
			mViewAppIcons.setOnItemClickListener(new IconOriginalAppSelectListener(this));
			mViewAppIcons.setAdapter(new IconOriginalAppAdapter(this, this));
			showViewVisible(ICON_APP_LEVEL);
			prepareAnim();
		} else if ("system_gallery"
				.equals(itemKey)) {
			// open to system gallery
			intent.setType("image/*");
			// Any image content can be picked. Request code 2 is not checked in onActivityResult,
			// which handles any OK result.
			intent.setAction(Intent.ACTION_GET_CONTENT);
			startActivityForResult(intent,
					2);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Handles every key, not only back: inside a grid it returns to the default list,
		// otherwise the activity finishes.
		if (sCurrLevel == CURRENT_THEME_LEVEL
				|| sCurrLevel == ICON_APP_LEVEL) {
			showViewVisible(DEFAULT_LEVEL);
			sCurrLevel = DEFAULT_LEVEL;
			setTitle(R.string.icon_designer_original_icon_name_title);
			prepareAnim();
		} else {
			finish();
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		// The title button mirrors the back-key behaviour while a grid is shown.
		if (sCurrLevel == CURRENT_THEME_LEVEL
				|| sCurrLevel == ICON_APP_LEVEL) {
			showViewVisible(DEFAULT_LEVEL);
			sCurrLevel = DEFAULT_LEVEL;
			setTitle(R.string.icon_designer_original_icon_name_title);
			prepareAnim();
		} else {
			super.onClick(v);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			Uri uri = data.getData();
			// Builds the path with type code 2, as the designer's gallery branch does. The
			// designer rebuilds its own path from getData().
			String thumb = IconUris.cacheThumbnailUri(this, uri).toString();
			mPath = IconUris.buildUri(thumb, 2);

			// back to prepare back data
			data.putExtra("icon_shortcut_custom_path", mPath);
			data.putExtra("icon_shortcut_id", mShortcutInfo.getId());
			data.putExtra("request", 2);
			setResult(RESULT_OK, data);
			finish();
		}
	}
}
