/*
 * Persists the "effects_ani_switch" flag in the shared home settings preferences and reports it
 * back as the switch's checked state.
 */
package hk.com.dratero.android.ui.ios.cb;

import android.content.Context;
import android.content.SharedPreferences;

import cn.belrotor.ioslikeui.callback.SwitchCallback;
import cn.belrotor.ioslikeui.MenuItem2;

public class EffectsAnimationSwitchCb extends SwitchCallback {
    @Override
    protected void onCheckedChanged(Context context, MenuItem2 item, Boolean value) {
        SettingsHelper.getInstance(context).getPreferences().edit().putBoolean("effects_ani_switch", value).commit();
    }

    @Override
    protected boolean isChecked(Context context, MenuItem2 item) {
        SharedPreferences prefs = SettingsHelper.getInstance(context).getPreferences();
        if (prefs != null) {
            // Defaults to on: both a never-written key and missing preferences make the switch
            // show as checked.
            return prefs.getBoolean("effects_ani_switch", true);
        }
        return true;
    }
}
