/*
 * Lets the user choose how long after locking a passcode becomes required, from six fixed delays.
 * initContent maps the stored milliseconds to a row index and marks that row through each
 * MenuItem2's value string. A tap marks the new row on both the items and the visible check views,
 * converts the index back to milliseconds, saves it and closes the screen.
 */
package com.dratero.android.locker.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.belrotor.ioslikeui.AbsSettingsActivity;
import cn.belrotor.ioslikeui.IosLikeListContainer;
import cn.belrotor.ioslikeui.MenuItem2;
import cn.belrotor.ioslikeui.ResourceMenuLoader;
import cn.belrotor.ioslikeui.CheckMarkHelper;

import com.dratero.android.locker.LockerIds;
import com.dratero.android.locker.LockerListIds;
import com.dratero.android.locker.LockerStrings;
import com.dratero.android.locker.settings2.LockerPrefs;

import java.util.List;

public class RequirePasscodeActivity extends AbsSettingsActivity implements AdapterView.OnItemClickListener{

	private IosLikeListContainer delayList;
	/**
	 * Row index 0..5 of the chosen delay, kept in step with the millisecond table in initContent
	 * and onItemClick.
	 */
	private int selectedIndex = 0;
	private List passcodeItems;
	private Long selectedDelay;
	
	@Override
	protected void initContent() {
		setTitle(LockerStrings.requirePasscodeTitle);
		enableReturnButton(true);
		
		// Missing preference defaults to 0 ms, which selects row 0.
		Long delay = LockerPrefs.getRequirePasscodeTime(getApplicationContext(), 0L);
		
		ResourceMenuLoader menuLoader = ResourceMenuLoader.getInstance(this,LockerListIds.menuStyle, LockerListIds.menuLayout);
		delayList = new IosLikeListContainer(this);
		passcodeItems = menuLoader.getItems(LockerListIds.delayMenu);
		
		
		// Unboxed comparison against the table: 300 * 1000 = 300000 ms gives row 2. A stored value
		// outside the table leaves row 0 selected.
		if ( delay == 0L) {
			selectedIndex = 0;
		}else if (delay == (60 * 1000L)) {
			selectedIndex = 1;
		}else if (delay == (300 * 1000L)) {
			selectedIndex = 2;
		} else if (delay == (900 * 1000L)) {
			selectedIndex = 3;
		} else if (delay == (3600 * 1000L)) {
			selectedIndex = 4;
		} else if (delay == (14400 * 1000L)){ 
			selectedIndex = 5;
		}
		
		
		updateItemStates();
		
		delayList.setDescription(getString(LockerStrings.requirePasscodeDescription));
		delayList.setItems(passcodeItems);
		delayList.getListView().setOnItemClickListener(this);
		
		addView(delayList);

	}

	/**
	 * Sets each item's value to "true" or "false" before the list is shown, so exactly one row
	 * starts checked.
	 */
	private void updateItemStates() {
		for (int i =0; i < passcodeItems.size(); i++) {
			MenuItem2 item = (MenuItem2) passcodeItems.get(i);

			if (selectedIndex == i) {
				item.value = Boolean.toString(true);
			} else {
				item.value = Boolean.toString(false);
			}
		}
		
	}

	@Override
	public void onItemClick(AdapterView parent, View fromView, int location, long id) {
		// The list is not filtered, so the tapped position is the table index.
		selectedIndex = location;
		
		updateItemViewStates();
		
		// Inverse of the table in initContent, for example position 4 gives 3600 * 1000 = 3600000
		// ms, one hour.
		switch (selectedIndex) {
			case 0:
				selectedDelay = 0L;
				
				break;
			case 1:
				selectedDelay = (60 * 1000L);
				
				break;
			case 2:
				selectedDelay = (300 * 1000L);
				
				break;
			case 3:
				selectedDelay = (900 * 1000L);
				
				break;
			case 4:
				selectedDelay = (3600 * 1000L);
				
				break;
			case 5:
				selectedDelay = (14400 * 1000L);
				
				break;

			default:
				break;
		}
		
		LockerPrefs.setRequirePasscodeTime(getApplicationContext(), selectedDelay);
		// Closing right after saving means there is no separate confirm step.
		finish();
	}

	private void updateItemViewStates() {
		for (int i =0; i < passcodeItems.size(); i++) {
			// Updates the check mark on each row's on-screen view as well as the item data, so the
			// change shows without rebuilding the list.
			TextView view = (TextView) delayList.getListView().getChildAt(i).findViewById(LockerIds.timeLabel);
			MenuItem2 item = (MenuItem2) passcodeItems.get(i);

			if (selectedIndex == i) {
				item.value = Boolean.toString(true);
				CheckMarkHelper.setChecked(view, true);
			} else {
				item.value = Boolean.toString(false);
				CheckMarkHelper.setChecked(view, false);
			}
		}
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
