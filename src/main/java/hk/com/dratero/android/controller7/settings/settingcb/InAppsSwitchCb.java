/*
 * Switch row callback for the view-in-apps flag in ControllerPrefs: isChecked reads the stored
 * flag, and a toggle stores the new value before passing that same value to setFloatingShown on
 * the WallpaperController instance.
 */
package hk.com.dratero.android.controller7.settings.settingcb;

import android.content.Context;

import cn.belrotor.ioslikeui.callback.SwitchCallback;
import cn.belrotor.ioslikeui.MenuItem2;

import hk.com.dratero.android.controller7.WallpaperController;
import hk.com.dratero.android.controller7.controlpanel.ControllerPrefs;

public class InAppsSwitchCb extends SwitchCallback {

    @Override
    protected void onCheckedChanged(Context context, MenuItem2 item, Boolean value) {
        ControllerPrefs.setViewInApps(context, value);
        WallpaperController.getInstance(context).setFloatingShown(value);
    }

    @Override
    protected boolean isChecked(Context context, MenuItem2 item) {
        return ControllerPrefs.isViewInApps(context);
    }
}
