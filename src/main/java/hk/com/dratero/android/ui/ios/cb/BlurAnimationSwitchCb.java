/*
 * Stores and reads the "effects_blur_switch" flag in the shared home settings preferences, so the
 * switch shows whatever was last committed.
 */
package hk.com.dratero.android.ui.ios.cb;

import android.content.Context;
import android.content.SharedPreferences;

import cn.belrotor.ioslikeui.callback.SwitchCallback;
import cn.belrotor.ioslikeui.MenuItem2;

public class BlurAnimationSwitchCb extends SwitchCallback {

	@Override
	protected void onCheckedChanged(Context context, MenuItem2 item, Boolean value) {
        SharedPreferences prefs = SettingsHelper.getInstance(context).getPreferences();
        prefs.edit().putBoolean("effects_blur_switch", value).commit();
	}

	@Override
	protected boolean isChecked(Context context, MenuItem2 item) {
		SharedPreferences prefs = SettingsHelper.getInstance(context).getPreferences();
        // A stored value wins and an unset key reads as false, while missing preferences fall
        // through to true below.
        if (prefs != null) {
            return prefs.getBoolean("effects_blur_switch", false);
        }
		return true;
	}
	
}
