/*
 * Saves the "hide_password_switch" flag, then asks the app lock manager whether a password or
 * pattern exists. When neither is set, it shows a short toast asking the user to set one.
 */
package hk.com.dratero.android.ui.ios.cb;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import cn.belrotor.ioslikeui.callback.SwitchCallback;
import cn.belrotor.ioslikeui.MenuItem2;

import hk.com.dratero.android.R;
import hk.com.dratero.android.util.AppLockHelper;
import hk.com.dratero.android.util.AppLockPatternUtils;

public class HidePassWordSwitchCb extends SwitchCallback {
    
    @Override
    protected void onCheckedChanged(Context context, MenuItem2 item, Boolean value) {
        SharedPreferences prefs = SettingsHelper.getInstance(context).getPreferences();
        prefs.edit().putBoolean("hide_password_switch", value.booleanValue()).commit();
        // The context is cast to Activity, so this callback must be invoked with an activity
        // context or the cast throws; "garedn" is passed through as it stands.
        AppLockPatternUtils lockUtils = new AppLockHelper((Activity)context, "garedn", null).getLockManager();
        if (!lockUtils.isPasswordSet() && !lockUtils.isPatternSet()) {
            Toast.makeText(context, context.getResources().getString(R.string.home_settings_item_title_please_set_password), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected boolean isChecked(Context context, MenuItem2 item) {
        SharedPreferences preferences = SettingsHelper.getInstance(context).getPreferences();
        if (null != preferences) {
            // An unset key reads as on, but missing preferences read as off.
            return preferences.getBoolean("hide_password_switch", true);
        } else
            return false;
    }

}
