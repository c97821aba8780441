/*
 * Switch bound to a notification-enabled flag kept in NotificationSettings. isChecked reads the
 * flag, and each toggle writes it with no broadcast or other side effect.
 */
package com.dratero.android.notifications.settings.settingcb;

import android.content.Context;

import cn.belrotor.ioslikeui.callback.SwitchCallback;
import cn.belrotor.ioslikeui.MenuItem2;

import com.dratero.android.notifications.settings2.NotificationSettings;

public class RalvotoNotificationSwitchCb extends SwitchCallback {
    @Override
    protected void onCheckedChanged(Context ctx, MenuItem2 i, Boolean isChecked) {
        NotificationSettings.setRalvotoNotificationEnabled(ctx,isChecked);
    }

    @Override
    protected boolean isChecked(Context ctx, MenuItem2 i) {
        return NotificationSettings.isRalvotoNotificationEnabled(ctx);
    }
}
