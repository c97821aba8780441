/*
 * Broadcast receiver that rebuilds all three sound players of its theme whenever either refresh
 * action it is registered for arrives.
 */
package com.dratero.android.locker.theme.ios7;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class Ios7Theme$RefreshLockSoundReceiver extends BroadcastReceiver {
	final Ios7Theme theme;
	public Ios7Theme$RefreshLockSoundReceiver(Ios7Theme theme){
		this.theme = theme;
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		theme.reloadSounds();
	}
}
