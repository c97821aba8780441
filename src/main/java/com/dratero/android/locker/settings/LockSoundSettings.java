/*
 * Settings screen with two lists, one for the lock sound and one for the unlock sound, each built
 * from a menu resource and filtered by LockerPrefs flags. Tapping a chooser row opens the system
 * ringtone picker with request code 101 or 102. onActivityResult stores the picked URI and a
 * resolved file path, shows the title on the list's third item, and broadcasts a refresh. A
 * cancelled pick with no stored path turns the secondary flag off and broadcasts
 * LOCK_SOUND_SETTINGS. The receiver registered in onCreate catches that broadcast and rebuilds the
 * lists until onDestroy unregisters it.
 */
package com.dratero.android.locker.settings;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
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
import java.util.Iterator;
import java.util.List;

public class LockSoundSettings extends AbsSettingsActivity implements AdapterView.OnItemClickListener{

	/**
	 * These five fields are package-visible because the refresh receiver reads and replaces them
	 * directly.
	 */
	IosLikeListContainer lockSoundList;
	IosLikeListContainer unlockSoundList;
	/**
	 * Unfiltered item lists; index 2 is used as the row whose detail shows the chosen sound title,
	 * so each menu needs at least three items.
	 */
	List lockSoundItems;
	List unlockSoundItems;
	ResourceMenuLoader itemBuilder;

	/**
	 * Request codes that tell onActivityResult which list a picker result belongs to.
	 */
	public static final int CHOOSE_LOCK_SOUND = 101;
	public static final int CHOOSE_UNLOCK_SOUND = 102;
	private Uri pickedSoundUri;
	private String soundTitle;
	
	/**
	 * Held so onDestroy can unregister the same instance that onCreate registered.
	 */
	private LockSoundSettings$RefreshLockSoundSettingsUiReceiver refreshReceiver;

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
		
		// Any result other than RESULT_OK takes the cancel branch below.
		if (resultCode == Activity.RESULT_OK) {
			Uri uri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
			
			if (uri != null) {
				pickedSoundUri = uri;
				// The literal "null" marks "no file path", the same sentinel that the cancel
				// branch and initContent test for.
				String path = "null";
				if (pickedSoundUri != null) {
					soundTitle = KeyguardHelper.getRingtoneTitle(this, pickedSoundUri);
					// The path becomes null rather than "null" when the content query returns no
					// cursor.
					path = getRealPathFromUri(uri);
				} else {
					soundTitle = "";
				}
				
				if (requestCode == CHOOSE_LOCK_SOUND) {
					LockerPrefs.setLockSoundPath(this, path);
					LockerPrefs.setLockSoundUri(getApplicationContext(), uri.toString());
					
					// Updates the unfiltered list's item; the visible list only shows the new
					// title if it shares this same item object.
					ListItem item = (ListItem) lockSoundItems.get(2);
					item.setDetail(soundTitle);
				} else if (requestCode == CHOOSE_UNLOCK_SOUND) {
					LockerPrefs.setUnlockSoundPath(this, path);
					LockerPrefs.setUnlockSoundUri(getApplicationContext(), uri.toString());
					
					ListItem item = (ListItem) unlockSoundItems.get(2);
					item.setDetail(soundTitle);
				}
				// This action differs from the LOCK_SOUND_SETTINGS action the refresh receiver
				// listens for, so it does not rebuild the lists on this screen.
				Intent intent = new Intent("com.dratero.android.screenlocker.REFRESH_LOCK_SOUND");
				sendBroadcast(intent);
			}
		} else {
			// On cancel, a stored path still equal to "null" means nothing was ever picked. The
			// secondary flag is turned off and a LOCK_SOUND_SETTINGS broadcast rebuilds the lists,
			// hiding the chooser row again.
			if (requestCode == CHOOSE_LOCK_SOUND) {
				String path = LockerPrefs.getLockSoundPath(getApplicationContext());
				if (TextUtils.equals("null", path)) {
					LockerPrefs.setDateEnabled(getApplicationContext(), false);
					Intent intent = new Intent("com.dratero.android.screenlocker.LOCK_SOUND_SETTINGS");
					getApplicationContext().sendBroadcast(intent);
				}
				
			} else if (requestCode == CHOOSE_UNLOCK_SOUND) {
				String path = LockerPrefs.getUnlockSoundPath(getApplicationContext());
				if (TextUtils.equals("null", path)) {
					LockerPrefs.setWeatherEnabled(getApplicationContext(), false);
					Intent intent = new Intent("com.dratero.android.screenlocker.LOCK_SOUND_SETTINGS");
					getApplicationContext().sendBroadcast(intent);
				}
				
			}

		}

	}

	/**
	 * Asks the content resolver for the DATA column of the URI and reads its first row. It returns
	 * null when the query gives no cursor. If the column lookup throws, it falls back to column
	 * index 0.
	 */
	private String getRealPathFromUri(Uri contentUri) {
		String[] proj = { MediaStore.Images.Media.DATA };
		String path = null;
		Cursor cursor = getContentResolver().query(contentUri, proj, null, null, null); 
		
		if (cursor != null) {
			int column_index = 0;
			try {
				column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			} catch (Exception e) {
				e.printStackTrace();
			}
			cursor.moveToFirst();
			path = cursor.getString(column_index);
			cursor.close();
		}
		
		return path;
	}

	/**
	 * Builds both lists in the same order: load items, show the saved sound title on item 2,
	 * filter by flags, attach this activity as click listener, add the view.
	 */
	@Override
	protected void initContent() {
		setTitle(LockerStrings.lockSoundTitle);
		enableReturnButton(true);
		itemBuilder = ResourceMenuLoader.getInstance(this, LockerListIds.menuStyle,
				LockerListIds.menuLayout);
		
		boolean lockEnable;
		int[] excludeTitle;

		// lock sound
		lockSoundList = new IosLikeListContainer(this);
		lockSoundItems = itemBuilder.getItems(LockerListIds.lockSoundMenu);
		lockEnable = LockerPrefs.isVibrateEnabled(getApplicationContext());

		// A stored value of "null" is skipped, so no title lookup happens for a sound that was
		// never chosen.
		Uri saveUri = Uri.parse(LockerPrefs.getLockSoundUri(getApplicationContext()));
		if (!(saveUri == null || TextUtils.equals("null", saveUri.toString()))) {
			soundTitle = KeyguardHelper.getRingtoneTitle(this, saveUri);
			ListItem item = (ListItem) lockSoundItems.get(2);
			item.setDetail(soundTitle);
		}
		
		if (!lockEnable) {
			excludeTitle = new int[] { LockerStrings.lockSilentLabel, LockerStrings.chooseLockSoundLabel };
			List excludedItems = excludeItems(lockSoundItems, excludeTitle);
			lockSoundList.setItems(excludedItems);
		} else {
			
			// With the master flag on but no file path saved, the secondary flag is forced off so
			// the chooser row stays hidden until a sound exists.
			String path = LockerPrefs.getLockSoundPath(getApplicationContext());
			if (TextUtils.equals("null", path)) {
				LockerPrefs.setDateEnabled(getApplicationContext(), false);
				
				excludeTitle = new int[] { LockerStrings.chooseLockSoundLabel };
				List excludedItems = excludeItems(lockSoundItems, excludeTitle);
				lockSoundList.setItems(excludedItems);
			} else {
				boolean dataChecked = LockerPrefs.isDateEnabled(getApplicationContext());
				if (!dataChecked) {
					excludeTitle = new int[] { LockerStrings.chooseLockSoundLabel };
					List excludedItems = excludeItems(lockSoundItems, excludeTitle);
					lockSoundList.setItems(excludedItems);
				} else {
					lockSoundList.setItems(lockSoundItems);
				}
			}
			
		}
		
		// The listener is set here for every filter outcome, unlike the receiver, which sets it
		// only for the full list.
		lockSoundList.getListView().setOnItemClickListener(this);
		addView(lockSoundList);

		// unlock sound
		unlockSoundList = new IosLikeListContainer(this);
		unlockSoundItems = itemBuilder.getItems(LockerListIds.unlockSoundMenu);
		boolean unlockEnable = LockerPrefs.isSensorEnabled(getApplicationContext());

		// Same logic as the lock list, using the unlock URI, path and the sensor and weather
		// flags.
		Uri saveUnlockUri = Uri.parse(LockerPrefs.getUnlockSoundUri(getApplicationContext()));
		if (!(saveUnlockUri == null || TextUtils.equals("null", saveUnlockUri.toString()))) {
			soundTitle = KeyguardHelper.getRingtoneTitle(this, saveUnlockUri);
			ListItem item = (ListItem) unlockSoundItems.get(2);
			item.setDetail(soundTitle);
		}

		if (!unlockEnable) {
			excludeTitle = new int[] { LockerStrings.unlockSilentLabel, LockerStrings.chooseUnlockSoundLabel };
			List excludedItems = excludeItems(unlockSoundItems, excludeTitle);
			unlockSoundList.setItems(excludedItems);
		} else {
			String path = LockerPrefs.getUnlockSoundPath(getApplicationContext());
			if (TextUtils.equals("null", path)) {
				LockerPrefs.setWeatherEnabled(getApplicationContext(), false);
				
				excludeTitle = new int[] { LockerStrings.chooseUnlockSoundLabel };
				List excludedItems = excludeItems(unlockSoundItems, excludeTitle);
				unlockSoundList.setItems(excludedItems);
			} else {
				boolean dataChecked = LockerPrefs.isWeatherEnabled(getApplicationContext());
				if (!dataChecked) {
					excludeTitle = new int[] { LockerStrings.chooseUnlockSoundLabel };
					List excludedItems = excludeItems(unlockSoundItems, excludeTitle);
					unlockSoundList.setItems(excludedItems);
				}else {
					unlockSoundList.setItems(unlockSoundItems);
				}
			}
			
		}
		unlockSoundList.getListView().setOnItemClickListener(this);
		addView(unlockSoundList);

	}

	private void registerRefreshReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.dratero.android.screenlocker.LOCK_SOUND_SETTINGS");
		refreshReceiver = new LockSoundSettings$RefreshLockSoundSettingsUiReceiver(this);
		registerReceiver(refreshReceiver, filter);
	}

	/**
	 * The null check and reset stop a second call from unregistering an already removed receiver.
	 */
	private void unregisterRefreshReceiver() {
		if (refreshReceiver != null) {
			unregisterReceiver(refreshReceiver);
			refreshReceiver = null;
		}
	}

	/**
	 * Rows are matched by resolved title, not position, because filtering shifts positions. A tap
	 * on any row other than the two chooser rows does nothing.
	 */
	@Override
	public void onItemClick(AdapterView parent, View v, int position, long id) {
		ListItem item = (ListItem) parent.getItemAtPosition(position);
		String itemTitle = item.getTitle();
		if (getResources().getString(LockerStrings.chooseLockSoundLabel).equals(itemTitle)) {
			Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
			// Silent and default entries are hidden in the picker, so a successful pick always
			// carries a concrete sound URI.
			intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, false);
			intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, false);
			intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, Uri.parse(LockerPrefs.getLockSoundUri(getApplicationContext())));
			intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, getResources().getString(LockerStrings.lockSoundTitle));
			startActivityForResult(intent, CHOOSE_LOCK_SOUND);
		} else if (getResources().getString(LockerStrings.chooseUnlockSoundLabel).equals(itemTitle)) {
			Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
			intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, false);
			intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, false);
			intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, getResources().getString(LockerStrings.unlockSoundTitle));
			intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, Uri.parse(LockerPrefs.getUnlockSoundUri(getApplicationContext())));
			startActivityForResult(intent, CHOOSE_UNLOCK_SOUND);
		}

	}

	
	/**
	 * Works on a copy so the caller's full list, whose index 2 other code relies on, keeps every
	 * item. For each title id it removes every item whose title equals the resolved string; ids
	 * matching no title change nothing. For example, a three-item list whose second and third
	 * titles are excluded returns a one-item list.
	 */
	List excludeItems(List list, int[] excludeTitles) {
		List result = new ArrayList();
		result.addAll(list);

		for (int titleId : excludeTitles) {
			for (Iterator iter = result.iterator(); iter.hasNext();) {
				ListItem item = (ListItem) iter.next();
				if (getResources().getString(titleId).equals(item.getTitle())) {
					iter.remove();
				}
			}
		}

		return result;
	}
	
}
