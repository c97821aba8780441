/*
 * Builds the advanced settings screen from up to four list sections: a scaling-rule radio list
 * shown only for pad mode or a large phone layout, a touch-vibration switch, two animation
 * switches, and a screen-level style radio list. Picking a scaling rule either stores the 1-based
 * mode in the "mode_settings" preferences and closes, or, when the pick conflicts with the current
 * pad mode, opens a confirmation alert whose listener gets this activity and the mode.
 * onModeConfirmed toggles the "pad_switch" flag in "home_settings" and restarts the launcher,
 * blocking one second while a toast thread runs.
 */
package hk.com.dratero.android.ui.ios;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.provider.Settings;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import cn.belrotor.ioslikeui.AbsSettingsActivity;
import cn.belrotor.ioslikeui.Alerts;
import cn.belrotor.ioslikeui.IosLikeListContainer;
import cn.belrotor.ioslikeui.ListItem;
import cn.belrotor.ioslikeui.MenuItem2;
import cn.belrotor.ioslikeui.ResourceMenuLoader;

import hk.com.dratero.android.IconLayout;
import hk.com.dratero.android.Launcher;
import hk.com.dratero.android.LauncherApplication;
import hk.com.dratero.android.LauncherConfig;
import hk.com.dratero.android.LauncherModel;
import hk.com.dratero.android.R;
import hk.com.dratero.android.ui.ios.cb.BlurAnimationSwitchCb;
import hk.com.dratero.android.ui.ios.cb.EffectsAnimationSwitchCb;
import hk.com.dratero.android.ui.ios.cb.SettingsHelper;
import hk.com.dratero.android.ui.ios.cb.TouchVibrationSwitchCb;

import java.util.ArrayList;
import java.util.List;

public class AdvanceSettingsActivity extends AbsSettingsActivity implements
		OnItemClickListener {
	/**
	 * These are final fields with constant initializers, so they are constant expressions and can
	 * serve as the case labels in onItemClick.
	 */
	private final int modeOne = 1;
	private final int modeTwo = 2;
	private final int modeThree = 3;
	private boolean isPhoneLayout = false;

	private final String modePrefsName = "mode_settings";
	private final String switchValuesKey = "switch_values";
	private int currentMode = modeOne;
	Context activityContext;
	private List scalingRuleItems;
	List screenLevelItems;
	IosLikeListContainer screenLevelContainer;
	private Intent intent;
	int screenLevelStyle = 0;
	SharedPreferences settingsPrefs;

	@Override
	protected void initContent() {
		activityContext = this;
		// settings options
		settingsPrefs = SettingsHelper.getInstance(this).getPreferences();

		// is pad or not
		SharedPreferences isPhonestatusPrefs = getSharedPreferences("isPhone",
				Context.MODE_PRIVATE);
		SharedPreferences isPadstatusPrefs = getSharedPreferences("ispad", Context.MODE_PRIVATE);
		boolean isPad = isPadstatusPrefs.getBoolean("ispadvalues", false);
		// Each flag is read from its own private preference file; the phone flag falls back to the
		// field's initial false.
		isPhoneLayout = isPhonestatusPrefs
				.getBoolean("phonevaleus", isPhoneLayout);

		int orientation = this.getResources().getConfiguration().orientation;
		boolean isLandscape = (orientation == Configuration.ORIENTATION_LANDSCAPE);
		// For example, a phone layout at 720x1280 portrait passes the first size test and shows
		// the scaling section. A 480x800 portrait screen fails all three tests and shows it only
		// when padMode or the pad flag is set.
		if (LauncherConfig.padMode
				|| (isPhoneLayout && (((IconLayout.screenWidth > 480)
						&& (IconLayout.screenHeight > 640)) || (isLandscape == true)
						|| ((IconLayout.screenWidth > 640) && (IconLayout.screenHeight > 480))))

				|| isPad)
		{

			addScrollingRuleSection();
		}

		addVibrationSection();
		addAnimationSection();
		addScreenLevelSection();
		this.setTitle(R.string.advanced_settings_title);

	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	@Override
	protected void onStop() {
		super.onStop();

	}

	private void addAnimationSection() {
		IosLikeListContainer container = new IosLikeListContainer(this);
		ArrayList<ListItem> listItems = new ArrayList<ListItem>();

		ListItem li = new MenuItem2("settings_toolbar_animation_name",
				0, null,
				getString(R.string.squeezing_animation),
				new EffectsAnimationSwitchCb());
		listItems.add(li);

		li = new MenuItem2("settings_blur_animation_name",
				0, null,
				getString(R.string.blur_animation),
				new BlurAnimationSwitchCb());
		listItems.add(li);
		container.setItems(listItems);
		container.setTitle(getString(R.string.animations));
		container.setDescription(getString(R.string.animation_description));
		addView(container);
	}

	private void addVibrationSection() {
		IosLikeListContainer container = new IosLikeListContainer(this);
		ArrayList<ListItem> listItems = new ArrayList<ListItem>();

		// A missing system setting is read as 1, so haptic feedback counts as on by default.
		boolean isTouchVibrationOpen = 1 == Settings.System.getInt(
				getContentResolver(),
				Settings.System.HAPTIC_FEEDBACK_ENABLED, 1);

		// When haptics are off or disabled in config, the container is never added, so the section
		// is absent rather than shown empty.
		if (isTouchVibrationOpen && !LauncherConfig.getInstance(this).disableVibration) {
			ListItem li = new MenuItem2("vib_switch_name",
					0, null,
					getString(R.string.touch_vibration),
					new TouchVibrationSwitchCb());
			listItems.add(li);
			container.setItems(listItems);
			addView(container);
		}

	}

	private void addScrollingRuleSection() {

		SharedPreferences settings = getSharedPreferences(modePrefsName, Context.MODE_PRIVATE);
		// The stored mode is 1-based while rows are 0-based, so the default checked row is
		// currentMode - 1. For example, a stored 2 checks the second row; an intent extra
		// overrides this.
		currentMode = settings.getInt(switchValuesKey, modeOne);
		intent = getIntent();

		IosLikeListContainer container = new IosLikeListContainer(this);
		ResourceMenuLoader loader = ResourceMenuLoader.getInstance(this,
				R.array.settings_begin, R.array.settings_end);
		scalingRuleItems = loader.getItems(R.array.advance_settings);
		container.setTitle(getString(R.string.scaling_rule_settings));
		container.setItems(scalingRuleItems);
		// Row clicks in this section go to onItemClick; the screen-level section uses its own
		// listener.
		container.getListView().setOnItemClickListener(this);

		addView(container);
		selectItem(
				scalingRuleItems,
				intent.getIntExtra("scaling_rule_value_key", currentMode - 1));

	}

	/**
	 * The alert's listener receives the chosen mode, so the mode is kept until the user confirms.
	 */
	private void confirmModeChange(final int newMode) {
		Alerts.showTextAlert(activityContext, activityContext.getResources()
				.getString(R.string.scales_alert_title), activityContext
				.getResources().getString(R.string.scales_alert_msg),
				new AdvanceSettingClickListener(this, newMode), this);
	}

	/**
	 * Confirming mode 2 or 3 always writes the inverse of padMode and restarts. Confirming mode 1
	 * does the same only when isPhoneLayout equals padMode; otherwise it re-checks the stored
	 * mode's row and closes.
	 */
	final void onModeConfirmed(int newMode) {
		SharedPreferences settings = getSharedPreferences(
				"home_settings", Context.MODE_PRIVATE);

		LauncherConfig.getInstance(null);
		if (newMode != modeOne) {
			settings.edit().putBoolean("pad_switch", !LauncherConfig.padMode).commit();
			restartLauncher();
		} else if (isPhoneLayout != LauncherConfig.padMode) {
			selectItem(
					scalingRuleItems,
					intent.getIntExtra("scaling_rule_value_key", currentMode - 1));
			finish();
		} else {
			settings.edit().putBoolean("pad_switch", !LauncherConfig.padMode)
					.commit();
			restartLauncher();
		}
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		ListItem listItem = (ListItem) parent.getItemAtPosition(position);
		// Each row's key must be a numeric string matching a mode constant. A non-numeric key
		// makes Integer.valueOf throw NumberFormatException, and any other number falls through
		// the switch doing nothing.
		int pos = Integer.valueOf(listItem.getKey());
		LauncherConfig.getInstance(null);
		// Choosing the current mode does nothing. Mode 1 needs confirmation when isPhoneLayout
		// equals padMode, mode 2 when pad mode is on, and mode 3 when it is off; otherwise the
		// mode is saved and the screen closes without a restart.
		switch (pos) {
		case modeOne:
			if (currentMode != modeOne) {
				if (isPhoneLayout == LauncherConfig.padMode) {
					confirmModeChange(modeOne);

				} else {
					saveMode(modeOne);
					finish();
				}
			}
			break;
		case modeTwo:
			if (currentMode != modeTwo) {
				if (LauncherConfig.padMode) {
					confirmModeChange(modeTwo);
				} else {
					saveMode(modeTwo);
					finish();
				}
			}
			break;
		case modeThree:
			if (currentMode != modeThree) {
				if (!LauncherConfig.padMode) {
					confirmModeChange(modeThree);
				} else {
					saveMode(modeThree);
					finish();
				}
			}
			break;

		}
	}

	/**
	 * commit writes synchronously, so the value is stored before the caller's finish runs.
	 */
	void saveMode(int mode) {
		SharedPreferences settings = getSharedPreferences(modePrefsName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt(switchValuesKey, mode);
		editor.commit();
	}

	void restartLauncher() {
		LauncherApplication app = (LauncherApplication) getApplication();
		Launcher launcher = app.getLauncher();

		launcher.getModel().resetLoadState();

		// The toast thread starts first, then this thread blocks for 1000 ms, then the launcher
		// restarts. An interrupt only prints the stack trace, and the restart still runs.
		new ToastThread(this, "toast").start();
		try {
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		launcher.restart();

	}

	/**
	 * Marks the row at index as checked and every other MenuItem2 row as unchecked. An index
	 * outside the list leaves all rows unchecked, and the container is not refreshed here.
	 */
	private void selectItem(List items, int index) {
		int length = items.size();
		for (int i = 0; i < length; i++) {
			ListItem li = (ListItem) items.get(i);
			if (li instanceof MenuItem2) {
				final MenuItem2 mi = (MenuItem2) li;
				mi.value = (i == index) ? "true" : "false";
			}
		}
	}

	private void addScreenLevelSection() {
		// Any stored style other than 0 or 1 checks the third row; for example, a stored 2 or 5
		// both select style three.
		screenLevelStyle = settingsPrefs.getInt("screen_level_style", 0);
		screenLevelContainer = new IosLikeListContainer(this);
		screenLevelContainer.setTitle(R.string.screen_level_style);
		screenLevelItems = new ArrayList();

		MenuItem2 styleOne = new MenuItem2("screen_level_0",
				4, null,
				getString(R.string.screen_level_style_0), "false", null);

		MenuItem2 styleTwo = new MenuItem2("screen_level_1",
				4, null,
				getString(R.string.screen_level_style_1), "false", null);

		MenuItem2 styleThree = new MenuItem2("screen_level_2",
				4, null,
				getString(R.string.screen_level_style_2), "false", null);

		if (screenLevelStyle == 0) {
			styleOne.value = "true";
		} else if (screenLevelStyle == 1) {
			styleTwo.value = "true";
		} else {
			styleThree.value = "true";
		}
		screenLevelItems.add(styleOne);
		screenLevelItems.add(styleTwo);
		screenLevelItems.add(styleThree);

		screenLevelContainer.setItems(screenLevelItems);

		// The listener gets this activity; the screen-level fields and settingsPrefs are
		// package-visible, so code in the same package can reach them.
		screenLevelContainer.getListView().setOnItemClickListener(
				new ScreenLevelItemClickListener(this));

		this.addView(screenLevelContainer);
	}
}
