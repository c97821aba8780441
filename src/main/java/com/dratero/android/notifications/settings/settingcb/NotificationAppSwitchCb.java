package com.dratero.android.notifications.settings.settingcb;

import android.content.Context;

import cn.belrotor.ioslikeui.MenuItem2;

import com.dratero.android.notifications.config.App;

/**
 * Unlike the other per-app switches, this one persists through update() rather than save().
 */
public class NotificationAppSwitchCb extends AppSwitchSettingCb {
    App app;

    @Override
    protected void onCheckedChanged(Context ctx, MenuItem2 i, Boolean isChecked) {
        app.setEnabled(isChecked);
        app.update();
    }

    @Override
    protected boolean isChecked(Context ctx, MenuItem2 i) {
        return app.isEnabled();
    }

    @Override
    public void setApp(App a) {
        app = a;
    }

}
