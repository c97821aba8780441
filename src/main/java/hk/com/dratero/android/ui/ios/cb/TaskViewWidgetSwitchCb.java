/*
 * Commits the "taskview_widget_switch" preference on each toggle. When the host is
 * IosLikeSettingActivity, it also shows or hides the widget info section to match.
 */
package hk.com.dratero.android.ui.ios.cb;

import android.content.Context;
import android.content.SharedPreferences;

import cn.belrotor.ioslikeui.callback.SwitchCallback;
import cn.belrotor.ioslikeui.MenuItem2;

import hk.com.dratero.android.ui.ios.IosLikeSettingActivity;

public class TaskViewWidgetSwitchCb extends SwitchCallback {
    
    @Override
    protected void onCheckedChanged(Context context, MenuItem2 item, Boolean value) {
        SharedPreferences prefs = SettingsHelper.getInstance(context).getPreferences();
        prefs.edit().putBoolean("taskview_widget_switch", value.booleanValue()).commit();
        if (context instanceof IosLikeSettingActivity) {
            ((IosLikeSettingActivity)context).setWidgetInfoVisible(value.booleanValue());
        }
    }

    @Override
    protected boolean isChecked(Context context, MenuItem2 item) {
        SharedPreferences prefs = SettingsHelper.getInstance(context).getPreferences();
        // Without preferences the switch reads as on; with them, an unset key reads as off.
        if (prefs == null) {
            return true;
        }
        return prefs.getBoolean("taskview_widget_switch", false);
    }
    

}
