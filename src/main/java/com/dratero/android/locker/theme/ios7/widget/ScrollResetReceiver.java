/*
 * Broadcast receiver that snaps a ScrollerSildView back to its start position. It also clears the
 * "notification_prcent" preference, the flag ScrollerTouchListener sets when a drag passes its
 * threshold.
 */
package com.dratero.android.locker.theme.ios7.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dratero.android.locker.settings2.LockerPrefs;

class ScrollResetReceiver extends BroadcastReceiver {
	final ScrollerSildView scroller;

	ScrollResetReceiver(ScrollerSildView scorller){ 
		this.scroller=scorller; 
	}
	
	public void onReceive(Context context, Intent intent) {
		scroller.scrollTo(0,0);
		LockerPrefs.setBooleanPref(scroller.getContext(), "notification_prcent", false);
	}
}
