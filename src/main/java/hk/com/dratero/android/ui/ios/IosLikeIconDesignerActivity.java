/*
 * Runs the icon designer screen for one shortcut. The shortcut comes in the launching intent, and
 * its icon settings are copied into workingConfig so that edits stay apart from the stored
 * settings until the user applies them. initContent builds three list sections: icon options, an
 * optional dynamic-icon section and apply rules. It also adds a restore button and a header with
 * two preview labels. Tapping a row opens a sub-screen for a result, usually through the shared
 * resultExtras intent. onActivityResult dispatches each result by request code to a handler, which
 * updates workingConfig, resultExtras and the row summaries, then re-renders the preview.
 * finishWithResult writes the settings and the provider back to the shortcut and returns them with
 * a traversal mode.
 */
package hk.com.dratero.android.ui.ios;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.belrotor.ioslikeui.AbsSettingsActivity;
import cn.belrotor.ioslikeui.IosLikeDialogBuilder;
import cn.belrotor.ioslikeui.IosLikeListContainer;
import cn.belrotor.ioslikeui.IosLikeToggleButton;
import cn.belrotor.ioslikeui.ListItem;
import cn.belrotor.ioslikeui.MenuItem2;
import cn.belrotor.ioslikeui.OnCheckedChangeListener;
import cn.belrotor.ioslikeui.ResourceMenuLoader;
import cn.belrotor.ioslikeui.graphics.DimensionUtils;
import cn.belrotor.ioslikeui.graphics.DisplayUtils;
import cn.belrotor.lib.DrawableUtils;
import cn.belrotor.lib.IconRule;
import cn.belrotor.theme.ThemeManager;

import hk.com.dratero.android.AtomItemInfo;
import hk.com.dratero.android.ClockIcons;
import hk.com.dratero.android.BitmapIconDrawable;
import hk.com.dratero.android.IconSettings;
import hk.com.dratero.android.IconSource;
import hk.com.dratero.android.ItemInfo;
import hk.com.dratero.android.LauncherApplication;
import hk.com.dratero.android.LauncherConfig;
import hk.com.dratero.android.R;
import hk.com.dratero.android.TraversalMode;
import hk.com.dratero.android.cache.ItemManager;

import java.util.ArrayList;
import java.util.List;

public class IosLikeIconDesignerActivity extends AbsSettingsActivity implements
		AdapterView.OnItemClickListener, OnCheckedChangeListener {
	/**
	 * Indexed by the scaling rule value, so that value must be 0 to 4. For example, the default
	 * rule 3 shows the scaling_rule_4 label.
	 */
	private int[] scalingRuleLabelIds = new int[] {
			R.string.scaling_rule_1,
			R.string.scaling_rule_2,
			R.string.scaling_rule_3,
			R.string.scaling_rule_4,
			R.string.scaling_rule_5 };

	private LauncherApplication app;
	private AtomItemInfo shortcutInfo;
	/**
	 * Preview bitmap produced by refreshPreview and owned here. It is recycled before each
	 * replacement and again in recycleBitmaps.
	 */
	Bitmap renderedBitmap;  
	private Bitmap customIconBitmap = null;
	/**
	 * Source image that refreshPreview renders with the current rule. It is swapped when a new
	 * original icon or dynamic provider is chosen.
	 */
	private Bitmap baseBitmap;
	/**
	 * The shortcut's stored settings are used only to set the initial row states; all edits go to
	 * the workingConfig copy.
	 */
	private IconSettings designConfig;
	private IconSource dynamicIconInfo;
	/**
	 * Flag of the dynamic source currently in effect. handleDynamicIconResult compares against it
	 * to skip unchanged picks.
	 */
	private int dynamicIconValue;

	/**
	 * The launching intent, which is reused as the result intent in finishWithResult.
	 */
	Intent requestIntent;
	private Bundle extras;
	private TextView titleLabel;
	private TextView previewLabel;
	private Bitmap defaultBitmap;
	private int screenWidth;
	private int screenHeight;
	private Rect iconBounds;
	/**
	 * Preview dimensions are 1.5 times the icon size with integer division. For example, a 96x96
	 * icon gives a 144x144 preview.
	 */
	private int previewWidth;
	private int previewHeight;

	/**
	 * ThemeManager supplies the background count, the themed background bitmaps and the feature
	 * flags that decide which rows are shown.
	 */
	private ThemeManager iconSettings;

	private LayoutInflater inflater;
	// list to display all ListItem
	private List mainItems;

	// list to display apply rule ListItem
	private List applyRuleItems;
	// list to display dynamic icon ListItem
	private List dynamicIconItems;

	private Resources resources;

	/**
	 * Shared intent holding every current label and value. Sub-screens receive it after setClass
	 * retargets it, result handlers update it, and finishWithResult and showApplyConfirmDialog
	 * read from it.
	 */
	Intent resultExtras = new Intent();
	private int backgroundCount = 0;
	// full values.
	IconSettings workingConfig;

	/**
	 * Replaced with APPLY_CURRENT in initContent when the apply_rules row is found.
	 */
	IconApplyScope applyRule = IconApplyScope.APPLY_INVALIDATE;

	@Override
	protected void initContent() {

		app = (LauncherApplication) getApplication();
		requestIntent = getIntent();
		extras = requestIntent.getExtras();

		// force reset restore default to false
		extras.putBoolean("icon_designer_restore_default_key", false);

		// get shortcut info
		shortcutInfo = (AtomItemInfo) extras.getParcelable("icon_shortcut_info");
		// Switched on while the designer is open and switched off again in onDestroy.
		shortcutInfo.setUseAltIcon(true);
		// You can get dynamic icon info from this provider.
		dynamicIconInfo = shortcutInfo.getIconProvider();
		// get design config
		designConfig = shortcutInfo.getIconSettings();
		// A shortcut with no stored settings gets fresh defaults, so workingConfig is never null.
		if (designConfig == null) {
			designConfig = new IconSettings();
		}
		workingConfig = designConfig.copy();
		// Reloads a previously chosen custom icon from the stored origin path. The result may be
		// null when no path is set.
		customIconBitmap = IconUris.loadIcon(this, workingConfig.originPath);

		// Called before the static icon dimensions are read below.
		LauncherConfig.getInstance(this);
		screenWidth = LauncherConfig.iconWidth;
		screenHeight = LauncherConfig.iconHeight;

		iconBounds = new Rect(0, 0, screenWidth, screenHeight);
		previewWidth = (screenWidth * 3) / 2;
		previewHeight = (screenHeight * 3) / 2;

		iconSettings = ThemeManager.getInstance(this);
		// If the theme offers at most one background, applyConfigToItems removes the Background
		// row.
		backgroundCount = iconSettings.getIconCount();
		resources = getResources();
		setTitle(resources.getString(R.string.icon_designer_title));

		// The right title-bar button becomes the Apply action.
		enableRightButton(true, resources
				.getString(R.string.icon_designer_apply_button),
				new IconDesignerApplyClickListener(this));

		inflater = getLayoutInflater();

		ResourceMenuLoader loader = ResourceMenuLoader
				.getInstance(
						this,
						R.array.settings_begin,
						R.array.settings_end);

		IosLikeListContainer icon_data_container = new IosLikeListContainer(
				this);
		icon_data_container.setOnCheckedChangeListener(this);

		mainItems = loader
				.getItems(R.array.icon_design);

		// Runs before setItems so that unsupported rows are already removed when the list is
		// shown, and so that resultExtras is seeded with the starting values.
		applyConfigToItems(mainItems, designConfig);
		icon_data_container.setItems(mainItems);
		addView(icon_data_container);
		icon_data_container.getListView().setOnItemClickListener(this);

		// add dynamic icon UI if enabled
		if (ClockIcons.isAnyProviderEnabled()) {

			// The dynamic section is built only when a provider is enabled. Otherwise
			// dynamicIconItems stays null.
			IosLikeListContainer tiggerIconListContainer = new IosLikeListContainer(
					this);
			tiggerIconListContainer.setDescription(getString(R.string.icon_designer_dynamic_description));
			tiggerIconListContainer.setOnCheckedChangeListener(this);

			dynamicIconItems = loader
					.getItems(R.array.icon_design_dynamic_icon);

			for (Object obj : dynamicIconItems) {
				ListItem listItem = (ListItem) obj;
				if (listItem.getKey().equals(
						"dynamic_icon")) {
					// The flag derived from the shortcut's intent selects the summary text and
					// seeds both resultExtras and dynamicIconValue.
					final int intentFlag = ItemManager
							.getIntentFlag(shortcutInfo.getIntent());

					final int resId = IosLikeDynamicIconActivity
							.getIconResId(intentFlag);
					String summary = getString(resId);

					listItem.setSummary(summary);
					resultExtras.putExtra("dynamic_icon_key", summary);

					resultExtras.putExtra(
							"dynamic_icon_value_key", intentFlag);
					this.dynamicIconValue = intentFlag;
				}
			}
			tiggerIconListContainer.setItems(dynamicIconItems);
			addView(tiggerIconListContainer);
			tiggerIconListContainer.getListView().setOnItemClickListener(this);
		}
		IosLikeListContainer apply_rules_container = new IosLikeListContainer(
				this);
		// desctiption of apply rules.
		apply_rules_container
				.setDescription(getString(R.string.icon_designer_apply_rules_description));
		applyRuleItems = loader
				.getItems(R.array.icon_design_apply_rules);
		// The scope starts as APPLY_CURRENT each time the screen opens.
		for (Object obj : applyRuleItems) {
			MenuItem2 listItem = (MenuItem2) obj;
			if (listItem.getKey().equals(
					"apply_rules")) {
				applyRule=IconApplyScope.APPLY_CURRENT;

				String summary = getString(R.string.icon_designer_apply_rules_current);

				resultExtras.putExtra("apply_rules_key", summary);

				resultExtras.putExtra("apply_rules_value_key",
						applyRule);
				listItem.setSummary(summary);
			}

		}
		// apply rules which icon need applied.
		apply_rules_container.setItems(applyRuleItems);
		addView(apply_rules_container);
		apply_rules_container.getListView().setOnItemClickListener(this);

		// add restore default ui.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		int margin = DimensionUtils.dipToPixels(this, 10.0F);
		layoutParams.setMargins(0, margin, 0, margin);
		// Restore-default button, padded on every side and spaced by a vertical margin.
		LinearLayout ll = (LinearLayout) inflater.inflate(
				R.layout.cleanui_restore_default_button, null);
		Button btn = (Button) ll.findViewById(R.id.restore_btn);
		int padding = DisplayUtils.toPixels(IosLikeIconDesignerActivity.this, 24);
		btn.setPadding(padding, padding, padding, padding);
		btn.setOnClickListener(new IconDesignerActionListener(this));
		addView(ll, layoutParams);

		// The header is attached to the first section after its items are set.
		buildPreviewHeader(icon_data_container, shortcutInfo);
	}

	/**
	 * Both header labels start with the shortcut label and the default bitmap. Only previewLabel
	 * is later replaced by refreshPreview, so titleLabel keeps showing the unmodified icon for
	 * comparison.
	 */
	private void buildPreviewHeader(IosLikeListContainer icon_data_container,
			AtomItemInfo shortcutInfo) {
		View header = inflater.inflate(R.layout.launcher_application, null);
		titleLabel = (TextView) header.findViewById(R.id.application_title);
		previewLabel = (TextView) header.findViewById(R.id.application_name);

		// icon.
		titleLabel.setText(shortcutInfo.getLabel());
		previewLabel.setText(shortcutInfo.getLabel());
		
		// preview background and icon.
		ItemManager im=ItemManager.getInstance(app);
		// If ItemManager holds a different object with the same id, that object's icon and cache
		// entry are used instead of the parceled shortcut's.
		AtomItemInfo targetInfo=im.findAtomById(
				shortcutInfo.getId());
		if(targetInfo!=null&&targetInfo!=shortcutInfo){
			baseBitmap=targetInfo.
					getIconOrDefault(app,im); 
			iconEntry=im.getIcon((ItemInfo) targetInfo);
		}else{
			baseBitmap=shortcutInfo.
					getIconOrDefault(app,im); 
			iconEntry=im.getIcon((ItemInfo) shortcutInfo);
		}
		// Pins the cache entry so that its bitmap stays available while the designer is open.
		// onDestroy releases it.
		ItemManager.setCacheHeld(iconEntry,true);
		if (iconEntry != null) {
			defaultBitmap=iconEntry.getBitmap();
		}
		// Falls back to the cache entry's bitmap when no icon could be resolved.
		if(baseBitmap==null)
			baseBitmap=defaultBitmap;

		// icon.
		Drawable drawable = DrawableUtils.fromBitmap(defaultBitmap);
		// The icon is attached only when a drawable was produced.
		if (drawable != null) {
			drawable.setBounds(0, 0, previewWidth, previewHeight);
			titleLabel.setCompoundDrawables(null, drawable, null, null);
			previewLabel.setCompoundDrawables(null, drawable, null, null);
		}
		icon_data_container.setTitleContent(header);
	}

	/**
	 * Fills each known row from the settings and mirrors its value into resultExtras. Null
	 * settings use rule 3, background 0 and all toggles off. Rows whose theme feature is off are
	 * collected and removed after the loop, because removing inside the for-each would throw
	 * ConcurrentModificationException. Their values are still written to resultExtras.
	 */
	private void applyConfigToItems(List items, IconSettings setting) {
		int scalingRule;
		int iconName;
		boolean cutFillet;
		boolean hasShadow;
		boolean hasCover;
		if (setting != null) {
			scalingRule = setting.iconRule;
			iconName = setting.iconName;
			cutFillet = setting.cutFillet;
			hasShadow = setting.hasShadow;
			hasCover = setting.hasCover;
		} else {
			scalingRule = 3;
			iconName = 0;
			cutFillet = false;
			hasShadow = false;
			hasCover = false;
		}

		List unsupportedItems = new ArrayList();
		for (Object obj : items) {
			ListItem listItem = (ListItem) obj;
			String id = listItem.getKey();
			if (id.equals("Scaling_rule")) {
				String scalingRuleText = resources
						.getString(scalingRuleLabelIds[scalingRule]);
				listItem.setSummary(scalingRuleText);
				resultExtras.putExtra("scaling_rule_key",
						scalingRuleText);
				resultExtras.putExtra("scaling_rule_value_key",
						scalingRule);

			} else if (id.equals("Background")) {
				// A theme with zero or one background icon hides the Background row.
				if ( backgroundCount<= 1) {
					unsupportedItems.add(listItem);
				} else {
					
					listItem.setIconVisible(true);
					Drawable drawable = DrawableUtils
							.fromBitmap(iconSettings.getThemedIcon(iconName));
					listItem.setIcons(drawable, null, null, null);
				}
				resultExtras.putExtra("background_key", iconName);
			} else if (id
					.equals("Rounded_corners")) {
				// The Rounded_corners row depends on isAnimationEnabled. Crystal_mask below
				// depends on isWallpaperUsed.
				if (!iconSettings.isAnimationEnabled()) {
					unsupportedItems.add(listItem);
				} else {
					listItem.setChecked(cutFillet);
				}
				resultExtras.putExtra("rounded_corners_key", cutFillet);
			} else if (id.equals("3d_enhancement")) {
				if (!iconSettings.isShadowEnabled()) {
					unsupportedItems.add(listItem);
				} else {
					listItem.setChecked(hasShadow);
				}
				resultExtras.putExtra("3d_enhancement_key", hasShadow);
			} else if (id
					.equals("Crystal_mask")) {
				if (!iconSettings.isWallpaperUsed()) {
					unsupportedItems.add(listItem);
				} else {
					listItem.setChecked(hasCover);
				}
				resultExtras.putExtra("crystal_mask_key", hasCover);
			}
		}

		// remove unsupported items
		for (Object obj : unsupportedItems) {
			ListItem item = (ListItem) obj;
			// ListItem.remove(Object) removes the first matching element.
			items.remove(item);
		}

	}

	/**
	 * Re-renders the preview icon with the working config.
	 */
	private void refreshPreview() {
		// Builds an IconRule from workingConfig and renders baseBitmap with it. Nothing happens
		// when baseBitmap is null or recycled.
		IconRule rule = new IconRule();
		IconSettings.applyToRule(workingConfig, rule);
		if (baseBitmap != null && (!baseBitmap.isRecycled())) {
			// The previous render is recycled before it is replaced.
			if (renderedBitmap != null && !renderedBitmap.isRecycled()) {
				renderedBitmap.recycle();
			}
			renderedBitmap=LauncherApplication.renderWithRule(baseBitmap,rule);
			Drawable drawable = DrawableUtils.fromBitmap(renderedBitmap);
			drawable.setBounds(0, 0, previewWidth, previewHeight);
			previewLabel.setCompoundDrawables(null, drawable, null, null);
		}
	}

	/**
	 * Finish Activity with result data
	 */
	final void finishWithResult() {
		// Commits the working settings and the chosen provider onto the shortcut before it is
		// returned.
		shortcutInfo.setIconProvider(dynamicIconInfo);
		shortcutInfo.setIconSettings(workingConfig);

		// Maps the scope to a traversal mode. Any scope not listed, including
		// APPLY_NON_SYSTEM_APP, APPLY_INVALIDATE or a missing value, falls through to
		// TRAVERSAL_ALL_NON_SYSTEM.
		IconApplyScope applyScope = (IconApplyScope) resultExtras
				.getSerializableExtra("apply_rules_value_key");
		TraversalMode traversalMode;
		if (IconApplyScope.APPLY_CURRENT.equals(applyScope)) {
			traversalMode = TraversalMode.TRAVERSAL_ASSIGNED_VIEW;
		} else if (IconApplyScope.APPLY_ALL
				.equals(applyScope)) {
			traversalMode = TraversalMode.TRAVERSAL_ALL;
		} else if (IconApplyScope.APPLY_ALL_APP
				.equals(applyScope)) {
			traversalMode = TraversalMode.TRAVERSAL_ALL_APP;
		} else if (IconApplyScope.APPLY_ALL_SHORTCUT
				.equals(applyScope)) {
			traversalMode = TraversalMode.TRAVERSAL_ALL_SHORTCUT;
		} else if (IconApplyScope.APPLY_CURRENT_PAGE
				.equals(applyScope)) {
			traversalMode = TraversalMode.TRAVERSAL_ASSIGNED_PAGE;
		} else if (IconApplyScope.APPLY_ALL_SYSTEM_APP
				.equals(applyScope)) {
			traversalMode = TraversalMode.TRAVERSAL_ALL_SYSTEM;
		} else {
			traversalMode = TraversalMode.TRAVERSAL_ALL_NON_SYSTEM;
		}

		// The same key now carries a TraversalMode instead of an IconApplyScope.
		requestIntent.putExtra("apply_rules_value_key", traversalMode);
		requestIntent.putExtra("dynamic_icon_value_key", resultExtras
				.getIntExtra("dynamic_icon_value_key", 0));

		// put shortcut info back to previous Activity.
		requestIntent.putExtra("icon_shortcut_info",
				shortcutInfo);
		// The launching intent, including any extras it came with, is returned as the result.
		setResult(RESULT_OK, requestIntent);
		finish();
	}

	@Override
	public void onItemClick(AdapterView adapterView, android.view.View view,
			int position, long id) {
		// Request codes 3, 4, 5, 7 and 8 must match the cases in onActivityResult. The
		// original-icon screen gets a fresh intent holding only the shortcut. The other screens
		// reuse resultExtras, so they see the current selections.
		ListItem listItem = (ListItem) adapterView.getItemAtPosition(position);
		String itemKey = listItem.getKey();
		if ("Background".equals(itemKey)) {
			// open Background
			resultExtras.setClass(this, IosLikeIconBackgroundActivity.class);
			startActivityForResult(resultExtras,
					3);
		} else if ("Original_icon_name"
				.equals(itemKey)) {
			// open original icon name
			Intent intent = new Intent(this,
					IosLikeIconOriginalIconActivity.class);
			intent.putExtra(
					"icon_shortcut_info",
					shortcutInfo);
			startActivityForResult(intent,
					4);
		} else if ("Scaling_rule"
				.equals(itemKey)) {
			// open scaling rule
			resultExtras.setClass(this, IosLikeScalingRuleActivity.class);
			startActivityForResult(resultExtras,
					5);
		} else if ("apply_rules"
				.equals(itemKey)) {
			// open apply rules
			resultExtras.setClass(this,
					IosLikeIconDesignerApplyRulesActivity.class);
			startActivityForResult(resultExtras,
					7);
		} else if ("dynamic_icon"
				.equals(itemKey)) {
			// open dynamic icon data.
			resultExtras.setClass(this, IosLikeDynamicIconActivity.class);
			startActivityForResult(resultExtras,
					8);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results other than RESULT_OK are ignored, so the state is left unchanged.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 3:
				handleBackgroundResult(requestCode, resultCode, data);
				break;
			case 4:
				handleOriginalIconResult(requestCode, resultCode, data);
				break;
			case 8:
				handleDynamicIconResult(requestCode, resultCode, data);
				break;
			case 5:
				handleScalingRuleResult(requestCode, resultCode, data);
				break;
			case 7:
				handleApplyRulesResult(requestCode, resultCode, data);
				break;
			default:
				break;
			}
		}
	}

	private void handleOriginalIconResult(int requestCode, int resultCode,
			Intent data) {
		// A missing "request" extra gives -1, and then nothing changes. States 1, 6 and 2 each
		// build a path with their own type code: 0, 1 and 2. Any other non-negative state only
		// records "request".
		int state = data.getIntExtra("request", -1);

		if (state >= 0) {
			resultExtras.putExtra("request", state);
			String thumbIcon = null;

			if (state == 1) {
				/* theme icon */
				String themeIcon = data.getStringExtra("current_theme_key");
				thumbIcon = IconUris.buildUri(themeIcon,
						0);
				resultExtras.putExtra("current_theme_key", themeIcon);
			} else if (state == 6) {
				String appIcon = data.getStringExtra("application_icon_key");
				thumbIcon = IconUris.buildUri(appIcon,
						1);
				resultExtras.putExtra("application_icon_key", appIcon);
			} else if (state == 2) {
				// Gallery picks are read from the result's data URI and cached as a thumbnail
				// first.
				String galleryIcon = IconUris.cacheThumbnailUri(this,
						data.getData()).toString();
				thumbIcon = IconUris.buildUri(galleryIcon,
						2);
				resultExtras.putExtra("original_icon_name_key", galleryIcon);
			}
			/* custom icon */
			if (thumbIcon != null) {
				// The path is stored even if the bitmap fails to load. baseBitmap changes only
				// when loading succeeds.
				workingConfig.originPath = thumbIcon;
				customIconBitmap = IconUris.loadIcon(this, thumbIcon);
				if (customIconBitmap != null) {
					// A local variable, separate from the renderedBitmap field, so
					// refreshPreview's recycling does not touch it.
					Bitmap renderedBitmap = ClockIcons.decorateIcon(app,shortcutInfo,customIconBitmap);
					baseBitmap = renderedBitmap;
					refreshPreview();
				}
			}
		}

	}

	private void handleBackgroundResult(int requestCode, int resultCode,
			Intent data) {
		// Defaults to 0 when the extra is absent.
		int iconName = data.getIntExtra("background_key", 0);
		workingConfig.iconName = iconName;
		resultExtras.putExtra("background_key", iconName);
		// Only the first Background row is updated. Items here are cast to MenuItem2.
		for (Object obj : mainItems) {
			MenuItem2 listItem = (MenuItem2) obj;
			String id = listItem.getKey();
			if (id.equals("Background")) {
				Drawable drawable = DrawableUtils
						.fromBitmap(iconSettings
								.getThemedIcon(iconName));
				listItem.setIcons(drawable, null, null, null);
				break;
			}
		}
		refreshPreview();
	}

	private void handleDynamicIconResult(int requestCode, int resultCode,
			Intent data) {
		String dynamicIconValue = data
				.getStringExtra("dynamic_icon_key");
		final int intentFlag = data.getIntExtra(
				"dynamic_icon_value_key", 0);
		// Does nothing when the returned flag equals the current one. For example, if the current
		// flag is 0 and the result is 0, this block is skipped.
		if (this.dynamicIconValue != intentFlag) {
			resultExtras.putExtra("dynamic_icon_key",
					dynamicIconValue);
			resultExtras.putExtra("dynamic_icon_value_key",
					intentFlag);

			for (Object obj : dynamicIconItems) {
				ListItem listItem = (ListItem) obj;
				String id = listItem.getKey();
				if (id.equals("dynamic_icon")) {
					listItem.setSummary(dynamicIconValue);
				}
			}
			// show the icon that matches the chosen dynamic source
			IconSource provider = ClockIcons
					.getProvider(intentFlag);
			// The provider is stored both on the shortcut and in dynamicIconInfo, which
			// finishWithResult writes back.
			shortcutInfo.setIconProvider(provider);
			dynamicIconInfo = provider;
			// note : if any dynamic provider is specified
			// we can't use thumb as basic icon any more
			// use the default icon always.
			if (provider != null) {
				// With a provider set, the custom icon is dropped and the base becomes the
				// provider-decorated default.
				workingConfig.originPath = null;
				customIconBitmap = null;
				baseBitmap = ClockIcons.decorateIcon(app,shortcutInfo,null);
			} else {
				// Without a provider, the base reverts to the custom bitmap if one exists,
				// otherwise to the shortcut's default icon.
				if (customIconBitmap != null)
					baseBitmap = customIconBitmap;
				else
					baseBitmap=shortcutInfo.
							getIconOrDefault(app,ItemManager.getInstance(app)); 
			}
			this.dynamicIconValue = intentFlag;
			refreshPreview();
		}
	}

	private void handleScalingRuleResult(int requestCode, int resultCode,
			Intent data) {
		String scalingRule = data
				.getStringExtra("scaling_rule_key");
		// Defaults to 3, the same default that applyConfigToItems uses.
		int iconRule = data.getIntExtra(
				"scaling_rule_value_key", 3);
		workingConfig.iconRule = iconRule;
		resultExtras.putExtra("scaling_rule_key", scalingRule);
		resultExtras.putExtra("scaling_rule_value_key", iconRule);

		for (Object obj : mainItems) {
			MenuItem2 listItem = (MenuItem2) obj;
			String id = listItem.getKey();
			if (id.equals("Scaling_rule")) {
				listItem.setSummary(scalingRule);
				break;
			}
		}
		refreshPreview();
	}

	/**
	 * The scope affects only finishWithResult, so the preview is not re-rendered.
	 */
	private void handleApplyRulesResult(int requestCode, int resultCode,
			Intent data) {
		String applyRules = data.getStringExtra("apply_rules_key");
		IconApplyScope applyScope = (IconApplyScope) data
				.getSerializableExtra("apply_rules_value_key");
		resultExtras.putExtra("apply_rules_key", applyRules);
		resultExtras.putExtra("apply_rules_value_key", applyScope);

		for (Object obj : applyRuleItems) {
			MenuItem2 listItem = (MenuItem2) obj;
			String id = listItem.getKey();
			if (id.equals("apply_rules")) {
				listItem.setSummary(applyRules);
				break;
			}
		}
	}

	@Override
	public void onCheckedChanged(IosLikeToggleButton toogleButton, boolean isOn) {
		// The toggle's tag holds its row. Untagged toggles and rows with other keys neither change
		// resultExtras nor refresh the preview.
		ListItem item = (ListItem) toogleButton.getTag();
		String item_label = null;
		if (item != null) {
			String id = item.getKey();
			if (id.equals("Rounded_corners")) {
				item_label = "rounded_corners_key";
				workingConfig.cutFillet = isOn;
			} else if (id.equals("3d_enhancement")) {
				item_label = "3d_enhancement_key";
				workingConfig.hasShadow = isOn;
			} else if (id
					.equals("Crystal_mask")) {
				item_label = "crystal_mask_key";
				workingConfig.hasCover = isOn;
			}

			if (item_label != null) {
				resultExtras.putExtra(item_label, isOn);
				refreshPreview();
			}
		}
	}

	/**
	 * The message shows the current scope label from resultExtras. The first button runs the
	 * restore listener, and the third has no listener.
	 */
	final void showApplyConfirmDialog() {
		IosLikeDialogBuilder dialog = new IosLikeDialogBuilder(this);
		dialog.setTitleResId(R.string.reset_keeped_by_app_dialog_title);
		String keyed = resultExtras.getStringExtra("apply_rules_key");
		String dialogText = String.format(getResources().getString(R.string.icon_designer_confirm_dialog_content_text2),
				keyed);
		dialog.setMessage(dialogText);
		dialog.setFirstButton(R.string.reset_keeped_by_app_dialog_button1,
				new IconDesignerRestoreDefaultListener(this));
		dialog.setThirdButton(R.string.reset_keeped_by_app_dialog_button3, null)
				.showDialog();
		// Fetched after showDialog so that the dialog just shown is the one configured.
		IosLikeDialogBuilder.getLatestDialog().setCanceledOnTouchOutside(true);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the cache pin taken in buildPreviewHeader.
		ItemManager.setCacheHeld(iconEntry,false);
		shortcutInfo.setUseAltIcon(false);
		recycleBitmaps();
	}

	// entry of the desktop icon, also the source of the default bitmap.
	private BitmapIconDrawable iconEntry;

	/**
	 * Of these bitmaps, only renderedBitmap is recycled here.
	 */
	private void recycleBitmaps() {
		if (defaultBitmap != null && (!defaultBitmap.isRecycled())) {
		}
		if (baseBitmap != null && (!baseBitmap.isRecycled())) {
		}
		if (renderedBitmap != null && (!renderedBitmap.isRecycled())) {
			renderedBitmap.recycle();
		}
	}

}
