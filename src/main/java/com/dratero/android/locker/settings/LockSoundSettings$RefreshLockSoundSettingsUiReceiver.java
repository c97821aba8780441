/*
 * Rebuilds the lock and unlock sound lists of a LockSoundSettings screen whenever a broadcast
 * reaches this receiver. It re-reads both menus and four LockerPrefs flags, then writes straight
 * into the screen's package-visible fields. It relies on the screen's itemBuilder and both list
 * containers already being set.
 */
package com.dratero.android.locker.settings;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dratero.android.locker.LockerListIds;
import com.dratero.android.locker.LockerStrings;
import com.dratero.android.locker.settings2.LockerPrefs;

import java.util.List;

public class LockSoundSettings$RefreshLockSoundSettingsUiReceiver extends BroadcastReceiver {

	final LockSoundSettings settings;

	public LockSoundSettings$RefreshLockSoundSettingsUiReceiver(LockSoundSettings settings) {
		this.settings = settings;
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		// A null result skips the refresh of both lists, including the unlock list below.
		settings.lockSoundItems = settings.itemBuilder.getItems(LockerListIds.lockSoundMenu);
		if (settings.lockSoundItems != null) {
			boolean lockEnable = LockerPrefs.isVibrateEnabled(settings.getApplicationContext());
			// Three states: master flag off hides the silent and chooser rows, secondary flag off
			// hides only the chooser row, and both on show every item.
			if (!lockEnable) {
				
				List shownItems = settings.excludeItems(settings.lockSoundItems, new int[] { LockerStrings.lockSilentLabel, LockerStrings.chooseLockSoundLabel });
				settings.lockSoundList.setItems(shownItems);
			} else {
				boolean dataChecked = LockerPrefs.isDateEnabled(settings.getApplicationContext());
				if (!dataChecked) {
					
					List shownItems = settings.excludeItems(settings.lockSoundItems, new int[] { LockerStrings.chooseLockSoundLabel });
					settings.lockSoundList.setItems(shownItems);
				} else {
					settings.lockSoundList.setItems(settings.lockSoundItems);
					// The click listener is reattached only in the full-list case; the filtered
					// cases keep whatever listener the list already has.
					settings.lockSoundList.getListView().setOnItemClickListener(settings);
				}
			}

			// Unlike the lock items, this result is not null-checked before being filtered.
			settings.unlockSoundItems = settings.itemBuilder.getItems(LockerListIds.unlockSoundMenu);

			boolean unlockEnable = LockerPrefs.isSensorEnabled(settings.getApplicationContext());

			if (!unlockEnable) {
				List shownItems;
				shownItems = settings.excludeItems(settings.unlockSoundItems, new int[] { LockerStrings.unlockSilentLabel, LockerStrings.chooseUnlockSoundLabel });
				settings.unlockSoundList.setItems(shownItems);
			} else {
				// Same three-state filtering as the lock list, driven by isSensorEnabled and
				// isWeatherEnabled instead.
				boolean dataChecked = LockerPrefs.isWeatherEnabled(settings.getApplicationContext());
				if (!dataChecked) {
					List shownItems = settings.excludeItems(settings.unlockSoundItems, new int[] { LockerStrings.chooseUnlockSoundLabel });
					settings.unlockSoundList.setItems(shownItems);
				} else {
					settings.unlockSoundList.setItems(settings.unlockSoundItems);
					settings.unlockSoundList.getListView().setOnItemClickListener(settings);
				}
			}

		}
	}

}
