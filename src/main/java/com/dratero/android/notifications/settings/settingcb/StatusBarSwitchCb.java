/*
 * Switch that mirrors the status bar enabled flag. isChecked reads it from NotificationSettings,
 * and each toggle writes it back with no other side effect.
 */
package com.dratero.android.notifications.settings.settingcb;

import android.content.Context;

import cn.belrotor.ioslikeui.callback.SwitchCallback;
import cn.belrotor.ioslikeui.MenuItem2;

import com.dratero.android.notifications.settings2.NotificationSettings;

public class StatusBarSwitchCb extends SwitchCallback {
    @Override
    protected void onCheckedChanged(Context ctx, MenuItem2 i, Boolean isChecked) {
        NotificationSettings.setStatusBarEnabled(ctx,isChecked);
    }

    @Override
    protected boolean isChecked(Context ctx, MenuItem2 i) {
        return NotificationSettings.isStatusBarEnabled(ctx);
    }
}
