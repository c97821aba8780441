/*
 * Switch row callback for the custom wallpaper flag in ControllerPrefs, read and written through
 * the application context. A toggle stores the new value before sending a REFRESH_UI_WALLPAPER
 * broadcast, so a receiver that reads the preference sees the new state.
 */
package hk.com.dratero.android.controller7.settings.settingcb;

import android.content.Context;
import android.content.Intent;

import cn.belrotor.ioslikeui.callback.SwitchCallback;
import cn.belrotor.ioslikeui.MenuItem2;

import hk.com.dratero.android.controller7.controlpanel.ControllerPrefs;

public class WallPaperSettingsOpenSwitchCb extends SwitchCallback {

    @Override
    protected void onCheckedChanged(Context context, MenuItem2 item, Boolean value) {
        ControllerPrefs.setCustomWallpaperEnabled(context.getApplicationContext(), value);
        context.sendBroadcast(new Intent("REFRESH_UI_WALLPAPER"));
    }

    @Override
    protected boolean isChecked(Context context, MenuItem2 item) {
        return ControllerPrefs.isCustomWallpaperEnabled(context.getApplicationContext());
    }
}
