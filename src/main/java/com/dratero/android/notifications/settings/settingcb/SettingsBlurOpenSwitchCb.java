/*
 * Switch for notification background blur, with the flag read and written through BlurSettings.
 */
package com.dratero.android.notifications.settings.settingcb;

import android.content.Context;
import android.content.Intent;

import cn.belrotor.ioslikeui.callback.SwitchCallback;
import cn.belrotor.ioslikeui.MenuItem2;

import org.ralvoto.uihelper.util.BlurSettings;

public class SettingsBlurOpenSwitchCb extends SwitchCallback {

    @Override
    protected void onCheckedChanged(Context ctx, MenuItem2 i, Boolean isChecked) {
        BlurSettings.setNotiBlurEnabled(ctx, isChecked);
        // The broadcast follows the write, so any receiver that reloads the expanded status bar
        // background reads the updated blur flag.
        ctx.sendBroadcast(new Intent("hk.com.dratero.android.notification.action.REFRESH_EXPAND_STATUSBAR_BG"));
    }

    @Override
    protected boolean isChecked(Context ctx, MenuItem2 i) {
        return BlurSettings.isNotiBlurEnabled(ctx);
    }
}
