/*
 * Binds the status bar switch to the "statusbar_switch" preference. Each toggle is committed
 * synchronously to the shared home settings store, and reads return the stored flag.
 */
package hk.com.dratero.android.ui.ios.cb;

import android.content.Context;
import android.content.SharedPreferences;

import cn.belrotor.ioslikeui.callback.SwitchCallback;
import cn.belrotor.ioslikeui.MenuItem2;

/**
 * status bar switch .
 *
 */
public class NewStatusBarSwitchCb extends SwitchCallback {
    
    @Override
    protected void onCheckedChanged(Context context, MenuItem2 item, Boolean value) {
        SharedPreferences prefs = SettingsHelper.getInstance(context).getPreferences();
        prefs.edit().putBoolean("statusbar_switch", value.booleanValue()).commit();
    }

    @Override
    protected boolean isChecked(Context context, MenuItem2 item) {
        SharedPreferences preferences = SettingsHelper.getInstance(context).getPreferences();
        // Off is the fallback both for a never-written key and for missing preferences.
        if (null != preferences) {
            return preferences.getBoolean("statusbar_switch", false);
        } else
            return false;
    }

}
