/*
 * Backs a settings switch with the boolean "app_hub_wlan_switch" in the shared home settings
 * preferences. Toggling writes the new value with a synchronous commit. Reading returns the stored
 * value, or false when no preferences are available or the key was never written.
 */
package hk.com.dratero.android.ui.ios.cb;

import android.content.Context;
import android.content.SharedPreferences;

import cn.belrotor.ioslikeui.callback.SwitchCallback;
import cn.belrotor.ioslikeui.MenuItem2;

public class AppHubNetworkSwitchCb extends SwitchCallback {

	@Override
	protected void onCheckedChanged(Context context, MenuItem2 item, Boolean value) {
        SharedPreferences prefs = SettingsHelper.getInstance(context).getPreferences();
        prefs.edit().putBoolean("app_hub_wlan_switch", value).commit();
	}

	@Override
	protected boolean isChecked(Context context, MenuItem2 item) {
		SharedPreferences preferences = SettingsHelper.getInstance(context).getPreferences();
        if (null != preferences) {
            return preferences.getBoolean("app_hub_wlan_switch", false);
        }
		return false;
	}
}
