/*
 * Switch row callback for the view-in-lock-screen flag in ControllerPrefs: a toggle only stores
 * the new value, and isChecked reads that preference back, so the row shows the saved state.
 */
package hk.com.dratero.android.controller7.settings.settingcb;

import android.content.Context;

import cn.belrotor.ioslikeui.callback.SwitchCallback;
import cn.belrotor.ioslikeui.MenuItem2;

import hk.com.dratero.android.controller7.controlpanel.ControllerPrefs;

public class InLockScreenSwitchCb extends SwitchCallback {

    @Override
    protected void onCheckedChanged(Context context, MenuItem2 item, Boolean value) {
        ControllerPrefs.setViewInLockScreen(context, value);
    }

    @Override
    protected boolean isChecked(Context context, MenuItem2 item) {
        return ControllerPrefs.isViewInLockScreen(context);
    }
}
