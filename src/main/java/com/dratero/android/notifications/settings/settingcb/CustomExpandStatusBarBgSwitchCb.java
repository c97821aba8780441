/*
 * Switch for the custom expanded status bar background flag, which is read from and written to
 * NotificationSettings.
 */
package com.dratero.android.notifications.settings.settingcb;

import android.content.Context;
import android.content.Intent;

import cn.belrotor.ioslikeui.callback.SwitchCallback;
import cn.belrotor.ioslikeui.MenuItem2;

import com.dratero.android.notifications.settings2.NotificationSettings;

public class CustomExpandStatusBarBgSwitchCb extends SwitchCallback {

    @Override
    protected void onCheckedChanged(Context ctx, MenuItem2 i, Boolean isChecked) {
        NotificationSettings.setCustomExpandStatusBarBgEnabled(ctx, isChecked);
        // Sent only after the flag is stored, so any receiver that re-reads the setting sees the
        // new value.
        ctx.sendBroadcast(new Intent("hk.com.dratero.android.notification.action.REFRESH_EXPAND_STATUSBAR_BG_SETTING_UI"));
    }

    @Override
    protected boolean isChecked(Context ctx, MenuItem2 i) {
        return NotificationSettings.isCustomExpandStatusBarBgEnabled(ctx);
    }

}
