/*
 * Base for switch callbacks tied to one App; the subclasses here read their App unchecked, so
 * setApp must come before the switch is used.
 */
package com.dratero.android.notifications.settings.settingcb;

import cn.belrotor.ioslikeui.callback.SwitchCallback;

import com.dratero.android.notifications.config.App;

public abstract class AppSwitchSettingCb extends SwitchCallback {
    public abstract void setApp(App a);
}
