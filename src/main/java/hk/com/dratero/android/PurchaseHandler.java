package hk.com.dratero.android;

import android.os.Handler;
import android.os.Message;

import hk.com.dratero.android.ui.ios.cb.SettingsHelper;

/**
 * Receives the purchase state of each plugin (what 12288, obj the product id, "has_purchased" in
 * the data) and stores it, so isSettingEnabled can read it.
 */
class PurchaseHandler extends Handler {

    final LauncherApplication app;

    PurchaseHandler(LauncherApplication app) {
        this.app = app;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 12288 && msg.obj != null) {
            boolean purchased = msg.getData().getBoolean("has_purchased", false);
            SettingsHelper.getInstance(app).getPreferences().edit()
                    .putBoolean(msg.obj.toString(), purchased).commit();
        }
    }
}
