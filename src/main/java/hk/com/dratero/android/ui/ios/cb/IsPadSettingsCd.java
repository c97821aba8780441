/*
 * Reports the "pad_switch" preference from the shared home settings store as the switch state. It
 * reads false when the key is unset or when no preferences exist.
 */
package hk.com.dratero.android.ui.ios.cb;

import android.content.Context;
import android.content.SharedPreferences;

import cn.belrotor.ioslikeui.callback.SwitchCallback;
import cn.belrotor.ioslikeui.MenuItem2;

/**
 * 平板settings.
 */

public class IsPadSettingsCd extends SwitchCallback {

	@Override
	protected void onCheckedChanged(Context context, MenuItem2 item, Boolean value) {
		
	}

	@Override
	protected boolean isChecked(Context context, MenuItem2 item) {
		SharedPreferences preferences = SettingsHelper.getInstance(context).getPreferences();
        if (null != preferences) {
            return preferences.getBoolean("pad_switch", false);
        } else
            return false;
	}
	
	
	
}
