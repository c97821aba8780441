/*
 * Switch that shows and sets whether the bound App appears in the launcher, saving the App on each
 * toggle.
 */
package com.dratero.android.notifications.settings.settingcb;

import android.content.Context;

import cn.belrotor.ioslikeui.MenuItem2;

import com.dratero.android.notifications.config.App;

public class BadgeAppIconSwitchCb extends AppSwitchSettingCb {
    /**
     * Stays null until setApp runs, and both switch methods dereference it.
     */
    App app;

    @Override
    protected void onCheckedChanged(Context ctx, MenuItem2 i, Boolean isChecked) {
        app.setShowInLauncher(isChecked);
        app.save();
    }

    @Override
    protected boolean isChecked(Context ctx, MenuItem2 i) {
        return app.isShowInLauncher();
    }

    @Override
    public void setApp(App a) {
        app = a;
    }

}
