/*
 * Rebuilds the charge sound rows of a ChargeSoundSettings screen when its settings broadcast
 * arrives. It reloads the menu items, then adds or removes rows 1 and 2 in the list container to
 * match the clock and battery preferences. It uses the three fixed row lists that the activity
 * filled in initContent.
 */
package com.dratero.android.locker.settings;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dratero.android.locker.LockerListIds;
import com.dratero.android.locker.settings2.LockerPrefs;

public class ChargeSoundSettings$RefreshChargeSoundSettingsUiReceiver extends BroadcastReceiver {
	
	final ChargeSoundSettings settings;
	
	public ChargeSoundSettings$RefreshChargeSoundSettingsUiReceiver(ChargeSoundSettings settings){
		this.settings = settings;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The activity's item list is replaced by whatever the menu loader returns, and then
		// trimmed by size to match the list container.
		settings.items = settings.settingsManager.getItems(LockerListIds.chargeSoundItems);
		if(!LockerPrefs.isClockEnabled(settings.getApplicationContext())){
			// Removes index 2 before index 1 so the second removal still hits the intended row;
			// with 3 items, 1 is left.
			if(settings.items.size() > 2){
				settings.items.remove(2);
				settings.items.remove(1);
				settings.listContainer.removeItems(settings.fullItems);
			}else if(settings.items.size() > 1){
				settings.items.remove(1);
				settings.listContainer.removeItems(settings.firstItemOnly);
			}
		}else{
			// With battery on, a list of size 1 gets both rows back and a list of size 2 gets only
			// the sound row.
			if(LockerPrefs.isBatteryEnabled(settings.getApplicationContext())){
				 if(settings.items.size() == 1){
					settings.listContainer.addItems(settings.fullItems);
				} else if(settings.items.size() == 2){
					settings.listContainer.addItems(settings.secondItemOnly);
				}
			}else{
				// With battery off, the sound row is removed; then a list of size 1 gets row 1
				// back.
				if(settings.items.size() > 2){
					settings.items.remove(2);
					settings.listContainer.removeItems(settings.secondItemOnly);
				}
				
				if(settings.items.size() == 1){
					settings.listContainer.addItems(settings.firstItemOnly);
				}
			}
		}
	}
}
