/*
 * Switch row callback for the control blur flag kept by BlurSettings: isChecked reads the flag,
 * and a toggle stores the new value first and only then asks the WallpaperController instance to
 * load the wallpaper again.
 */
package hk.com.dratero.android.controller7.settings.settingcb;

import android.content.Context;

import cn.belrotor.ioslikeui.callback.SwitchCallback;
import cn.belrotor.ioslikeui.MenuItem2;

import hk.com.dratero.android.controller7.WallpaperController;

import org.ralvoto.uihelper.util.BlurSettings;

public class SettingsBlurOpenSwitchCb extends SwitchCallback {

    @Override
    protected void onCheckedChanged(Context context, MenuItem2 item, Boolean value) {
        BlurSettings.setControlBlurEnabled(context, value);
        WallpaperController.getInstance(context).loadWallpaper();
    }

    @Override
    protected boolean isChecked(Context context, MenuItem2 item) {
        return BlurSettings.isControlBlurEnabled(context);
    }
}
