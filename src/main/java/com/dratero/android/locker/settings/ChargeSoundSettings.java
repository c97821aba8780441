/*
 * Settings screen for the charge sound. initContent loads the menu rows and keeps rows 1 and 2 in
 * three fixed lists, which the refresh receiver later uses to add or remove rows. It then trims
 * the visible rows to match the clock and battery preferences. Tapping the choose row opens the
 * system ringtone picker, and onActivityResult stores the picked sound's file path and URI in
 * LockerPrefs. The refresh receiver is registered in onCreate and removed in onDestroy. It listens
 * for the CHARGE_SOUND_SETTINGS action, which this activity sends itself when the picker is
 * cancelled and no sound path is stored.
 */
package com.dratero.android.locker.settings;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore.Audio.Media;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import cn.belrotor.ioslikeui.AbsSettingsActivity;
import cn.belrotor.ioslikeui.IosLikeListContainer;
import cn.belrotor.ioslikeui.ListItem;
import cn.belrotor.ioslikeui.ResourceMenuLoader;

import com.dratero.android.locker.LockerListIds;
import com.dratero.android.locker.LockerStrings;
import com.dratero.android.locker.settings2.KeyguardHelper;
import com.dratero.android.locker.settings2.LockerPrefs;

import java.util.ArrayList;
import java.util.List;

public class ChargeSoundSettings extends AbsSettingsActivity implements AdapterView.OnItemClickListener{
	
	/**
	 * Request code passed to startActivityForResult and checked in onActivityResult.
	 */
	public static final int CHOOSE_CHARGE_SOUND = 101;
	private Uri chargeSoundUri;
	private String chargeSoundName;
	
	private ChargeSoundSettings$RefreshChargeSoundSettingsUiReceiver refreshReceiver;
	
	ResourceMenuLoader settingsManager;
	IosLikeListContainer listContainer;
	/**
	 * Package-private so the refresh receiver can replace and trim it.
	 */
	List items;
	/**
	 * Holds rows 1 and 2, firstItemOnly holds row 1, and secondItemOnly holds row 2; they are
	 * filled only when the menu has at least 3 items.
	 */
	final List fullItems = new ArrayList();
	final List firstItemOnly = new ArrayList();
	final List secondItemOnly = new ArrayList();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		registerRefreshReceiver();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterRefreshReceiver();
	}

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		if (resultCode == Activity.RESULT_OK) {
			Uri result = (Uri) data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
			chargeSoundUri = result;
			// The literal string "null" marks that no sound is set. If the picker returns no URI,
			// path stays "null", the name becomes empty, and String.valueOf(result) below also
			// stores "null" as the URI.
			String path = "null";
			if (null != chargeSoundUri) { 
				chargeSoundName = KeyguardHelper.getRingtoneTitle(this, chargeSoundUri);
				path = queryFilePath(result);
			} else {
				chargeSoundName = ""; 
			} 

			if(requestCode == CHOOSE_CHARGE_SOUND){
				LockerPrefs.setChargeSoundPath(this, path);
				LockerPrefs.setChargeSoundUri(getApplicationContext(), String.valueOf(result));
				// Relies on items still holding the sound row at index 2.
				ListItem soundItem = (ListItem)items.get(2);
				soundItem.setSummary(chargeSoundName);
			}
			// Sent for every successful result, whatever the request code.
			sendBroadcast(new Intent("com.dratero.android.screenlocker.REFRESH_CHARGE_SOUND"));
		}else{
			//用户不选择铃声，未设置铃声路径，则关闭音乐
			if(requestCode == CHOOSE_CHARGE_SOUND){
				String chargeSoundPath = LockerPrefs.getChargeSoundPath(getApplicationContext());
				if(TextUtils.equals("null", chargeSoundPath)){
					//关闭
					LockerPrefs.setBatteryEnabled(getApplicationContext(), false);
					Intent intent =new Intent("com.dratero.android.screenlocker.CHARGE_SOUND_SETTINGS");
					getApplicationContext().sendBroadcast(intent);
				}
			}
		}
	}
	
	/**
	 * Reads the DATA column of the first row for the URI. A null cursor gives null, and
	 * getColumnIndexOrThrow throws if the column is absent.
	 */
	private String queryFilePath(Uri uri) {
		String path=null;
		
		String [] projection = new String[] {
				Media.DATA
		};
		
		Cursor cursor  = getContentResolver().query(uri, projection, null, null, null);
		
		if (null != cursor) {
			int column = cursor.getColumnIndexOrThrow (Media.DATA);
			cursor.moveToFirst ();
			path = cursor.getString(column);
			cursor.close();
		}
		
		return path;
	}

	@Override
	protected void initContent() {
		setTitle(LockerStrings.chargeSoundTitle);
		enableReturnButton(true);
		
		settingsManager = ResourceMenuLoader.getInstance(this, LockerListIds.settingsMenu, LockerListIds.settingsMenuStyle);
		listContainer = new IosLikeListContainer(this);
		
		items = settingsManager.getItems(LockerListIds.chargeSoundItems);
		String uriStr;
		
		// With fewer than 3 menu items, nothing is added to the screen and the three row lists
		// stay empty.
		if(items.size() < 3){
			return;
		}else{
			boolean clockEnabled = LockerPrefs.isClockEnabled(getApplicationContext());
			fullItems.add(items.get(1));
			fullItems.add(items.get(2));
			firstItemOnly.add(items.get(1));
			secondItemOnly.add(items.get(2));
			
			uriStr = LockerPrefs.getChargeSoundUri(getApplicationContext());
			Uri uri = Uri.parse(uriStr);
			if( uri != null && "null" != uri.toString()){
				chargeSoundName = KeyguardHelper.getRingtoneTitle(this, uri);
				ListItem soundItem = (ListItem)items.get(2);
				soundItem.setSummary(chargeSoundName);
			}
			
			// With the clock off, every row from the end down to index 1 is removed; with 3 items,
			// index 2 goes first, then index 1, leaving only row 0.
			if(!clockEnabled){
				for(int i = items.size() - 1; i > 0; i--){
					items.remove(i);
				}
			}else{
				String chargeSoundPath = LockerPrefs.getChargeSoundPath(getApplicationContext());
				// A stored path of "null" also switches battery off. The sound row is removed
				// then, or whenever battery is off, so all 3 rows stay only when clock and battery
				// are both on and a path is stored.
				if(TextUtils.equals("null", chargeSoundPath)){
					//关闭
					LockerPrefs.setBatteryEnabled(getApplicationContext(), false);
					items.remove(2);
				}else if(!LockerPrefs.isBatteryEnabled(getApplicationContext())){
					items.remove(2);
				}
			}
			listContainer.setItems(items);
			listContainer.getListView().setOnItemClickListener(this);
			addView(listContainer);
		}
	}
	
	private void registerRefreshReceiver(){
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.dratero.android.screenlocker.CHARGE_SOUND_SETTINGS");
		refreshReceiver = new ChargeSoundSettings$RefreshChargeSoundSettingsUiReceiver(this);
		registerReceiver(refreshReceiver, intentFilter);
	}
	
	/**
	 * The null check and reset make a second call do nothing.
	 */
	private void unregisterRefreshReceiver(){
		if(refreshReceiver != null){
			unregisterReceiver(refreshReceiver);
			refreshReceiver = null;
		}
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		ListItem sourceItem = (ListItem)parent.getItemAtPosition(position);
		String actionText = sourceItem.getTitle();
		// Rows are told apart by title text; only the row whose title matches the choose-sound
		// string opens the picker.
		if(getResources().getString(LockerStrings.chooseChargeSound).equals(actionText)){
			Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
			// Hides the silent and default entries and preselects the stored URI; a stored "null"
			// parses to a URI whose string is "null".
			intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, false);
			intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, false);
			intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, Uri.parse(LockerPrefs.getChargeSoundUri(getApplicationContext())));
			intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, getResources().getString(LockerStrings.chargeSoundTitle));
			
			startActivityForResult(intent, CHOOSE_CHARGE_SOUND);
		}
	}
}
