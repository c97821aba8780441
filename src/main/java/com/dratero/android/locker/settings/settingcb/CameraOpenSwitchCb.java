/*
 * Binds a switch to the calendar-enabled preference in LockerPrefs through the application
 * context. The read reports the stored state and a change writes it back, with no broadcast.
 */
package com.dratero.android.locker.settings.settingcb;

import android.content.Context;

import cn.belrotor.ioslikeui.MenuItem2;
import cn.belrotor.ioslikeui.callback.SwitchCallback;

import com.dratero.android.locker.settings2.LockerPrefs;

public class CameraOpenSwitchCb extends SwitchCallback {

	@Override
	protected void onCheckedChanged(Context context, MenuItem2 item, Boolean isChecked) {
	    LockerPrefs.setCalendarEnabled(context.getApplicationContext(), isChecked);
	}

	@Override
	protected boolean isChecked(Context context, MenuItem2 item) {
	    return LockerPrefs.isCalendarEnabled(context.getApplicationContext());
	}

}
