/*
 * Switch row callback for the widget-open flag in ControllerPrefs, read and written through the
 * application context. A toggle stores the new value before sending a REFRESH_UI_WIDGET broadcast,
 * so a receiver that reads the preference sees the new state.
 */
package hk.com.dratero.android.controller7.settings.settingcb;

import android.content.Context;
import android.content.Intent;

import cn.belrotor.ioslikeui.callback.SwitchCallback;
import cn.belrotor.ioslikeui.MenuItem2;

import hk.com.dratero.android.controller7.controlpanel.ControllerPrefs;

public class WidgetSettingsOpenSwitchCb extends SwitchCallback{

    @Override
    protected void onCheckedChanged(Context context, MenuItem2 item, Boolean value) {
        ControllerPrefs.setWidgetOpen(context.getApplicationContext(), value);
        context.sendBroadcast(new Intent("REFRESH_UI_WIDGET"));
    }

    @Override
    protected boolean isChecked(Context context, MenuItem2 item) {
        return ControllerPrefs.isWidgetOpen(context.getApplicationContext());
    }
}
