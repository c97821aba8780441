/*
 * Links the touch vibration switch to the "touch_vibration_switch" preference in the shared home
 * settings store, committing each change at once.
 */
package hk.com.dratero.android.ui.ios.cb;

import android.content.Context;
import android.content.SharedPreferences;

import cn.belrotor.ioslikeui.callback.SwitchCallback;
import cn.belrotor.ioslikeui.MenuItem2;

public class TouchVibrationSwitchCb extends SwitchCallback {

	@Override
	protected void onCheckedChanged(Context context, MenuItem2 item, Boolean value) {
        SharedPreferences prefs = SettingsHelper.getInstance(context).getPreferences();
        prefs.edit().putBoolean("touch_vibration_switch", value.booleanValue()).commit();
	}

	@Override
	protected boolean isChecked(Context context, MenuItem2 item) {
		SharedPreferences prefs = SettingsHelper.getInstance(context).getPreferences();
        // Defaults to on when the key is unset, and also when no preferences object is available.
        if (null != prefs) {
        	return prefs.getBoolean("touch_vibration_switch", true);
        }
		return true;
	}
	
}
