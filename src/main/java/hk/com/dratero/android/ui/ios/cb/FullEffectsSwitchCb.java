/*
 * Ties the switch to the "full_effects_switch" preference in the shared home settings store,
 * committing each toggle synchronously and reading it back for display.
 */
package hk.com.dratero.android.ui.ios.cb;

import android.content.Context;
import android.content.SharedPreferences;

import cn.belrotor.ioslikeui.callback.SwitchCallback;
import cn.belrotor.ioslikeui.MenuItem2;

public class FullEffectsSwitchCb extends SwitchCallback {

	@Override
	protected void onCheckedChanged(Context context, MenuItem2 item, Boolean value) {
        SharedPreferences prefs = SettingsHelper.getInstance(context).getPreferences();
        prefs.edit().putBoolean("full_effects_switch", value).commit();
	}

	@Override
	protected boolean isChecked(Context context, MenuItem2 item) {
		SharedPreferences prefs = SettingsHelper.getInstance(context).getPreferences();
        if (prefs != null) {
            // Defaults to on, both when the key was never written and when no preferences object
            // is available.
            return prefs.getBoolean("full_effects_switch", true);
        }
		return true;
	}
	
}
