package hk.com.dratero.android.controller7.settings.settingcb;

import android.content.Context;

import cn.belrotor.ioslikeui.callback.SwitchCallback;
import cn.belrotor.ioslikeui.MenuItem2;

import hk.com.dratero.android.controller7.controlpanel.ControllerPrefs;

/**
 * Switch row that stores the Ralvoto controller flag in ControllerPrefs and reads its checked state
 * back from that same preference.
 */
public class RalvotoControllerSwitchCb extends SwitchCallback {

    @Override
    protected void onCheckedChanged(Context context, MenuItem2 item, Boolean value) {
        ControllerPrefs.setRalvotoController(context, value);
    }

    @Override
    protected boolean isChecked(Context context, MenuItem2 item) {
        return ControllerPrefs.isRalvotoController(context);
    }
}
