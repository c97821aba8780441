/*
 * Menu item callback that shows the app's version name from VersionUtils as its value. Clicks and
 * status updates are ignored.
 */
package com.dratero.android.locker.settings.settingcb;

import android.content.Context;

import cn.belrotor.ioslikeui.ItemCallback;
import cn.belrotor.ioslikeui.MenuItem2;

import mobi.ralvoto.common.util.VersionUtils;

public class GetVersionCb implements ItemCallback{

	/**
	 * Not marked as an override; it is a deliberate no-op.
	 */
	public void updateStatus(Context context, MenuItem2 item,
			Object status) {
		//do nothing
	}

	@Override
	public void onClick(Context context, MenuItem2 item, Object selected) {
		//do nothing
	}

	@Override
	public Object getValue(Context context, MenuItem2 item) {
		return VersionUtils.getVersionName(context);
	}


}
