/*
 * Guards the "wallpaper_password_switch" preference behind the app lock. A toggle is stored only
 * when a password or pattern is already set. Otherwise a short toast asks the user to set one, and
 * the stored value stays as it was.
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

public class WallpaperPassWordSwitchCb extends SwitchCallback {

    @Override
    protected void onCheckedChanged(Context context, MenuItem2 item, Boolean value) {
        SharedPreferences prefs = SettingsHelper.getInstance(context).getPreferences();
        // Casts the context to Activity, so this must run with an activity context; "garedn" is
        // passed through as it stands.
        AppLockPatternUtils lockUtils = new AppLockHelper((Activity)context, "garedn", null).getLockManager();
        if (!lockUtils.isPasswordSet() && !lockUtils.isPatternSet()) {
            Toast.makeText(context, context.getResources().getString(R.string.home_settings_item_title_please_set_password), Toast.LENGTH_SHORT).show();
        } else {
            prefs.edit().putBoolean("wallpaper_password_switch", value.booleanValue()).commit();
        }
    }

    @Override
    protected boolean isChecked(Context context, MenuItem2 item) {
        SharedPreferences prefs = SettingsHelper.getInstance(context).getPreferences();
        if (null != prefs) {
            // Both an unset key and missing preferences read as on.
            return prefs.getBoolean("wallpaper_password_switch", true);
        }
		return true;
    }

}
