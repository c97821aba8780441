/*
 * Settings screen for the locker, built as a stack of list containers whose rows come from one
 * menu loader. initContent fills the general, password, extra and security groups in that display
 * order. onResume recomputes the security row's summary from the password-lock preference. Row
 * taps arrive in onItemClick, which matches the row title against string resources and then opens
 * a system screen, shows one of two text dialogs whose OK handlers write to LockerPrefs, or hands
 * the tap back to the list adapter. finish reports whether the lock is enabled to the caller.
 */
package com.dratero.android.locker;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.InputFilter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import cn.belrotor.ioslikeui.AbsSettingsActivity;
import cn.belrotor.ioslikeui.IosLikeListAdapter;
import cn.belrotor.ioslikeui.IosLikeListContainer;
import cn.belrotor.ioslikeui.ListItem;
import cn.belrotor.ioslikeui.ResourceMenuLoader;

import com.dratero.android.locker.settings.UnLockScreenSettings;
import com.dratero.android.locker.settings2.KeyguardHelper;
import com.dratero.android.locker.settings2.LockerPrefs;

import mobi.ralvoto.statusbar.TelephonyUtils;
import cn.belrotor.ioslikeui.IosLikeDialogBuilder;

import java.util.List;

public class Locker7pro extends AbsSettingsActivity implements AdapterView.OnItemClickListener {
	/**
	 * Used both by the device-name dialog's input filter and by its cursor clamp, so the two must
	 * agree.
	 */
	private final int maxDeviceNameLength = 8;
	private IosLikeListContainer generalContainer = null;
	private IosLikeListContainer passwordContainer = null;
	private List passwordItems = null;
	private IosLikeListContainer securityContainer = null;
	private List securityItems = null;
	private IosLikeListContainer extraContainer = null;
	private List extraItems = null;
	boolean statusBarEnabled;

	@Override
	protected void initContent() {
		enableReturnButton(true);
		setTitle(LockerStrings.settingsTitle);
		
		// One loader instance serves all four getItems calls below; onResume calls release on it.
		ResourceMenuLoader menuLoader = ResourceMenuLoader.getInstance(this, LockerListIds.generalGroup, LockerListIds.settingsMenu);
		
		generalContainer = new IosLikeListContainer(this);
		generalContainer.setItems(menuLoader.getItems(LockerListIds.generalGroup));
		generalContainer.getListView().setOnItemClickListener(this);
		generalContainer.setDescription(getString(LockerStrings.generalDescription));
		addView(generalContainer);
		
		passwordContainer = new IosLikeListContainer(this);
		passwordItems = menuLoader.getItems(LockerListIds.passwordGroup);
		passwordContainer.setDescription(getString(LockerStrings.passwordDescription));
		passwordContainer.setItems(passwordItems);
		addView(passwordContainer);
		
		extraContainer = new IosLikeListContainer(this);
		extraItems = menuLoader.getItems(LockerListIds.extraGroup);
		extraContainer.setItems(extraItems);
		extraContainer.getListView().setOnItemClickListener(this);
		addView(extraContainer);
		
		securityContainer = new IosLikeListContainer(this);
		securityItems = menuLoader.getItems(LockerListIds.securityGroup);
		// Fills in the first security row's summary before the items are shown; updateSecurityItem
		// also sets the items and the click listener itself.
		updateSecurityItem();
		securityContainer.setItems(securityItems);
		securityContainer.getListView().setOnItemClickListener(this);
		addView(securityContainer);
		
		// Read once, when the content is built; onResume does not refresh it.
		statusBarEnabled = TelephonyUtils.isInService(getApplicationContext()); 
	}
	
	@Override
	protected void onResume() {
		ResourceMenuLoader.release();
		// The password-lock preference can change while another screen is on top, such as the
		// set-password screen opened from here, so the summary is recomputed on every resume.
		updateSecurityItem();
		super.onResume();
	}
	
	@Override
	public void finish() {
		// The caller always gets RESULT_OK with a boolean extra "key" holding the current
		// lock-enabled preference, whether or not anything changed here.
		setResult(RESULT_OK, getIntent().putExtra("key", LockerPrefs.isLockEnabled(getApplicationContext())));
		super.finish();
	}

	private void updateSecurityItem() {
		// Only the first security row is changed. This relies on initContent having filled
		// securityItems with at least one ListItem, otherwise get(0) throws.
		int passwordTitleResId = LockerPrefs.isPasswordLockEnabled(getApplicationContext()) ?
				LockerStrings.passwordOn : LockerStrings.passwordOff;
		((ListItem) securityItems.get(0)).setSummary(getString(passwordTitleResId));
		securityContainer.setItems(securityItems);
		securityContainer.getListView().setOnItemClickListener(this);
	}

	public void openSetPasswordScreen() {
		try {
			Intent intent = new Intent();
			// This is the platform's set-new-password action; any failure to start it, such as no
			// matching activity, is printed and otherwise ignored.
			intent.setAction("android.app.action.SET_NEW_PASSWORD");
			startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void disableDeviceAdmin() {
		// If the helper returns no component, nothing opens; otherwise the app details screen for
		// that component's package is shown.
		ComponentName adminComponent = KeyguardHelper.getHomeComponent(this);
		if (adminComponent != null) {
			KeyguardHelper.openAppDetails(this, adminComponent.getPackageName());
		}
	}

	public void goHome() {
		// ACTION_MAIN with the HOME and DEFAULT categories resolves to the launcher, or to a
		// chooser when several launchers are installed.
		Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addCategory(Intent.CATEGORY_HOME);
        startActivity(intent);
	}
	
	/**
	 * Edits the value stored by setDeviceName. Input is capped at maxDeviceNameLength, which is 8
	 * characters.
	 */
	public void showPasswordDialog(Context context) {
		final String deviceName = LockerPrefs.getDeviceName(context);

		IosLikeDialogBuilder dialog = new IosLikeDialogBuilder(context);
		dialog.setTitleResId(LockerStrings.passwordDialogTitle);
		EditText input = new EditText(context);
		input.setSingleLine();
		dialog.setCustomView(input);
		// The filter is set before setText, so a stored name longer than 8 characters is cut to
		// its first 8 when it is shown.
		input.setFilters(new InputFilter[]{
			new InputFilter.LengthFilter(maxDeviceNameLength)
		});
		input.setText(deviceName);
		// Dialog height is three times the text size in pixels; for example, 14 px text gives 42
		// px.
		dialog.setCustomHeight((int) input.getTextSize()*3);
		input.setFocusable(true);
        input.setFocusableInTouchMode(true);
        input.requestFocus();
        if (deviceName!=null) {
            // The cursor is clamped to the cap because the field holds at most 8 characters after
            // filtering. A 12-character stored name puts the cursor at 8; a higher index would
            // make setSelection throw.
            input.setSelection(deviceName.length() <= maxDeviceNameLength ? deviceName.length() : maxDeviceNameLength);
		}

		// The listener gets the unfiltered stored name, so pressing OK on a name that was cut down
		// counts as a change and writes the shortened name.
		dialog.setFirstButton(
				LockerStrings.ok,
				new PasswordSaveListener(this, input, deviceName, context)
		);
		dialog.setThirdButton(LockerStrings.cancel, null).showDialog();
		
		// getLatestDialog is read right after showDialog, so it refers to the dialog just shown;
		// tapping outside that dialog then cancels it.
		IosLikeDialogBuilder.getLatestDialog().setCanceledOnTouchOutside(true);
	}

	@Override
	public void onItemClick(AdapterView adapterView, View view, int position, long id) {
		// Titles must equal these string resources exactly. A row whose title matches none of them
		// does what the list does for it: opens its screen or flips its switch.
		ListItem item = (ListItem) adapterView.getItemAtPosition(position);
		// Each branch reads its string resource and compares it with equals, so matching is
		// case-sensitive and the first match wins. The fallback casts the adapter to
		// IosLikeListAdapter, so every list that uses this listener must use that adapter.
		String title = item.getTitle();
		
		if (getResources().getString(LockerStrings.setPassword).equals(title)) {
			openSetPasswordScreen();
		}
		
		else if (getResources().getString(LockerStrings.unlockScreenSettings).equals(title)) {
			startActivity(new Intent(this, UnLockScreenSettings.class));
		} 
		
		else if (getResources().getString(LockerStrings.disableDeviceAdmin).equals(title)) {
			disableDeviceAdmin();
		} 
		
		else if (getResources().getString(LockerStrings.goHome).equals(title)) {
			goHome();
		} 
		
		else if (getResources().getString(LockerStrings.hintItem).equals(title)) {
			showHintDialog(this);
		}
		
		else if (getResources().getString(LockerStrings.passwordItem).equals(title)) {
			showPasswordDialog(this);
		}

		else {
			((IosLikeListAdapter) adapterView.getAdapter()).performRowClick(view, position);
		}
	}

	private void showHintDialog(Context context) {
		// The owner name is read through the application context, while the dialog is built on the
		// context that is passed in.
		final String deviceOwner = LockerPrefs.getOwnerName(getApplicationContext());

		final IosLikeDialogBuilder dialog = new IosLikeDialogBuilder(context);
		dialog.setTitleResId(LockerStrings.hintDialogTitle);
		EditText input = new EditText(context);
		input.setSingleLine();
		dialog.setCustomView(input);
		// Here setText runs before setFilters, so a stored owner name longer than 30 characters is
		// shown in full; the 30-character limit applies only to later edits.
		input.setText(deviceOwner);
		input.setFilters(new InputFilter[]{
			new InputFilter.LengthFilter(30)
		});
		dialog.setCustomHeight((int) input.getTextSize()*3);
		input.setFocusable(true);
        input.setFocusableInTouchMode(true);
        input.requestFocus();
        if (deviceOwner!=null) {
            // The cursor goes to the end of the full text, and that index is valid because the
            // text was not cut.
            input.setSelection(deviceOwner.length());
		}

		dialog.setFirstButton(
				LockerStrings.ok,
				new HintSaveListener(this, input)
		);
		dialog.setThirdButton(LockerStrings.cancel, null).showDialog();
		
		IosLikeDialogBuilder.getLatestDialog().setCanceledOnTouchOutside(true);
	}
}
