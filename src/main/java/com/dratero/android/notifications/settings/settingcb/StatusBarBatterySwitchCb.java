/*
 * Switch for the status bar battery text. The preference is stored through DensityUtils first, and
 * then the live status bar text is shown or hidden to match.
 */
package com.dratero.android.notifications.settings.settingcb;

import android.content.Context;
import android.util.Log;
import android.view.View;

import cn.belrotor.ioslikeui.callback.SwitchCallback;
import cn.belrotor.ioslikeui.MenuItem2;

import mobi.ralvoto.statusbar.StatusBarManager2;
import mobi.ralvoto.statusbar.util.DensityUtils;

public class StatusBarBatterySwitchCb extends SwitchCallback {

    @Override
    protected void onCheckedChanged(Context ctx, MenuItem2 i, Boolean isChecked) {
        DensityUtils.setStatusBarBatteryEnabled(ctx, isChecked);
        // Any exception from the status bar manager is logged and swallowed, so the stored
        // preference stays changed even when the live update fails.
        try {
            StatusBarManager2 statusBarManager =  StatusBarManager2.getInstance(ctx);
            statusBarManager.setBatteryTextVisibility("key_main_status_bar", isChecked? View.VISIBLE:View.GONE);
        } catch (Exception e) {
            Log.e("error", "+++++++++++++++++++StatusBarBatterySwitchCb()... e:" + e.getMessage());
        }
    }

    @Override
    protected boolean isChecked(Context ctx, MenuItem2 i) {
        return DensityUtils.isStatusBarBatteryEnabled(ctx);
    }

}
