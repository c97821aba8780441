/*
 * Settings screen for hidden apps that offers three actions from the hide_app menu resource:
 * clearing hidden-app data, choosing a password and clearing app-lock records. Each action first
 * calls Launcher.themeHelper.launchVerify with a request code. When that call returns false the
 * action runs at once; otherwise the matching branch of onActivityResult runs it after RESULT_OK.
 * The static pendingAction records whether "clear" or "password" should run when request code 80
 * comes back, so it must be set before launchVerify is called. Choosing a password opens
 * SettingLockActivity with request code 81, and a successful result turns the "garden_switch"
 * preference on.
 */
package hk.com.dratero.android.ui.ios;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import cn.belrotor.ioslikeui.AbsSettingsActivity;
import cn.belrotor.ioslikeui.IosLikeDialogBuilder;
import cn.belrotor.ioslikeui.IosLikeListContainer;
import cn.belrotor.ioslikeui.ListItem;
import cn.belrotor.ioslikeui.ResourceMenuLoader;

import hk.com.dratero.android.AppLockUris;
import hk.com.dratero.android.Launcher;
import hk.com.dratero.android.LauncherApplication;
import hk.com.dratero.android.R;
import hk.com.dratero.android.cache.ItemManager;
import hk.com.dratero.android.ui.ios.cb.SettingsHelper;

import java.util.List;

public class HideAppSettingActivity extends AbsSettingsActivity implements
		OnItemClickListener {
	/**
	 * Static, so the value is shared by every instance of this screen; handleAction treats any
	 * value other than "clear" as the password action.
	 */
	public static String pendingAction = "password";
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 80 returns from verification for pendingAction, 81 returns from
		// SettingLockActivity, and 82 returns from verification before app-lock rows are cleared.
		if(80 == requestCode && RESULT_OK == resultCode){
			handleAction(pendingAction);
		} else if(81 == requestCode && RESULT_OK == resultCode){
			// turn on garden switch
			SharedPreferences prefs = SettingsHelper.getInstance(this).getPreferences();
			if(prefs != null){
				prefs.edit().putBoolean("garden_switch", true).commit();
			}
		} else if(82 == requestCode && RESULT_OK == resultCode){
			// The null selection and arguments pass no filter to the provider behind
			// AppLockUris.contentUri.
			getContentResolver().delete(AppLockUris.contentUri, null, null);
		}
	}	
	@Override
	protected void initContent() {
		setTitle(R.string.settings_hide_app_title);
		ResourceMenuLoader loader = ResourceMenuLoader.getInstance(this,
				R.array.settings_begin, R.array.settings_end);
		IosLikeListContainer listContainer = new IosLikeListContainer(this);	
		List items = loader.getItems(R.array.hide_app);
		listContainer.setItems(items);
		
		listContainer.setDescription(loader.getSubtitle(R.array.hide_app));
		this.addView(listContainer);
		ListView v = listContainer.getListView();
		if(v != null){
			v.setOnItemClickListener(this);		
		}
		
	}
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		ListItem item = (ListItem) parent.getItemAtPosition(position);
		String key = item.getKey();
		// Keys are matched case-insensitively, and tapping an item with any other key does
		// nothing.
		if("clear".equalsIgnoreCase(key)){
			showClearDialog();
		} else if("password".equalsIgnoreCase(key)){
			choosePassword();
		} else if("clear_applock".equalsIgnoreCase(key)){
			showClearAppLockDialog();
		}
	}
	private void showClearDialog(){
		IosLikeDialogBuilder dlg = new IosLikeDialogBuilder(this);
		dlg.setTitleResId(R.string.hide_applock_clear_data);
		dlg.setMessageResId(R.string.hide_applock_clear_data_tip);
		dlg.setFirstButton(R.string.ok, new View.OnClickListener() {
			public void onClick(View v) {
				clearData();
			}
		});
		dlg.setThirdButton(
				R.string.dialog_button_close, null)
				.showDialog();
		// getLatestDialog returns the most recently shown dialog, so this call must follow
		// showDialog to reach the dialog just opened.
		IosLikeDialogBuilder.getLatestDialog().setCanceledOnTouchOutside(true);
	}
	private void showClearAppLockDialog(){
		IosLikeDialogBuilder dlg = new IosLikeDialogBuilder(this);
		dlg.setTitleResId(R.string.clear_applock_title);
		dlg.setMessageResId(R.string.clear_applock_tip);
		dlg.setFirstButton(R.string.ok, new View.OnClickListener() {
			public void onClick(View v) {
				clearAppLock();
			}
		});
		dlg.setThirdButton(
				R.string.dialog_button_close, null)
				.showDialog();
		IosLikeDialogBuilder.getLatestDialog().setCanceledOnTouchOutside(true);
	}
	
	final void clearData(){
		pendingAction = "clear";
		// With no themeHelper nothing happens at all, and the action does not run even without
		// verification.
		if(Launcher.themeHelper != null){
			if (!Launcher.themeHelper.launchVerify(this, 80, null,
				null, null)) {
			handleAction(pendingAction);
			}
		}
	}
	
	final void clearAppLock(){
		pendingAction = "clear";
		if(Launcher.themeHelper != null){
			if (!Launcher.themeHelper.launchVerify(this, 82, null,
					null, null)) {
				getContentResolver().delete(AppLockUris.contentUri, null, null);
		}
		}
	}
	
	private void choosePassword(){
			pendingAction = "password";
			if(Launcher.themeHelper != null){
			if (!Launcher.themeHelper.launchVerify(this, 80, null,
					null, null)) {
					handleAction(pendingAction);
				}
			}
	}
	
	private void handleAction(String action){
		if("clear".equalsIgnoreCase(action)){
			disableGardenSwitch();
		} else {
			openSettingLock();
		}
	}
	
	private void disableGardenSwitch(){
		SharedPreferences prefs = SettingsHelper.getInstance(this).getPreferences();
		if(prefs != null){
			prefs.edit().putBoolean("garden_switch", false).commit();
		}
		// After the switch is turned off, the item manager is flagged through
		// setPendingEnabled(true) and then the screen closes.
		ItemManager.getInstance((LauncherApplication) null).setPendingEnabled(true);
		
		finish();
	}
	private void openSettingLock(){
		Intent intent = new Intent();
		intent.setClass(this, SettingLockActivity.class);
		// The result for request code 81 is handled in onActivityResult, which turns the garden
		// switch on.
		startActivityForResult(intent, 81);
	}
}
