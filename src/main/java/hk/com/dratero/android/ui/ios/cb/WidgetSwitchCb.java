/*
 * Backs the widget page switch with the "widget_page_enable" flag in the shared home settings
 * preferences, committing every toggle synchronously.
 */
package hk.com.dratero.android.ui.ios.cb;

import android.content.Context;
import android.content.SharedPreferences;

import cn.belrotor.ioslikeui.callback.SwitchCallback;
import cn.belrotor.ioslikeui.MenuItem2;

public class WidgetSwitchCb extends SwitchCallback {

	@Override
	protected void onCheckedChanged(Context context, MenuItem2 item, Boolean value) {
        SharedPreferences prefs = SettingsHelper.getInstance(context).getPreferences();
        prefs.edit().putBoolean("widget_page_enable", value.booleanValue()).commit();
	}

	@Override
	protected boolean isChecked(Context context, MenuItem2 item) {
		SharedPreferences prefs = SettingsHelper.getInstance(context).getPreferences();
        if (null != prefs) {
        	// Off is the default for an unset key and for missing preferences alike.
        	return prefs.getBoolean("widget_page_enable", false);
        }
		return false;
	}

}
