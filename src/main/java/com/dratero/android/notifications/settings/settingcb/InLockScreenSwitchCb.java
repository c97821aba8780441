/*
 * Per-app switch that reads and writes whether the bound App shows in the locker, saving the App
 * after every toggle.
 */
package com.dratero.android.notifications.settings.settingcb;

import android.content.Context;

import cn.belrotor.ioslikeui.MenuItem2;

import com.dratero.android.notifications.config.App;

public class InLockScreenSwitchCb extends AppSwitchSettingCb{
    /**
     * Null until setApp is called; both switch methods use it without a check.
     */
    App app;

    @Override
    protected void onCheckedChanged(Context ctx, MenuItem2 i, Boolean isChecked) {
        app.setShowInLocker(isChecked);
        app.save();
    }

    @Override
    protected boolean isChecked(Context ctx, MenuItem2 i) {
        return app.isShowInLocker();
    }

    @Override
    public void setApp(App a) {
        app = a;
    }

}
