/*
 * Binds a switch to the locker blur flag kept by BlurSettings, passing the context through
 * unchanged for both the read and the write.
 */
package com.dratero.android.locker.settings.settingcb;

import android.content.Context;

import cn.belrotor.ioslikeui.MenuItem2;
import cn.belrotor.ioslikeui.callback.SwitchCallback;

import org.ralvoto.uihelper.util.BlurSettings;

public class SettingsBlurOpenSwitchCb extends SwitchCallback {

    @Override
    protected void onCheckedChanged(Context context, MenuItem2 item, Boolean isChecked) {
        BlurSettings.setLockerBlurEnabled(context, isChecked);
    }

    @Override
    protected boolean isChecked(Context context, MenuItem2 item) {
        return BlurSettings.isLockerBlurEnabled(context);
    }

}
