package hk.com.dratero.android;

import android.content.Context;

import hk.com.dratero.android.ui.ios.PluginSettingActivity;

/**
 * Asks the billing service which plugins are bought, off the main thread.
 */
class PluginSettingsThread extends Thread {

    final Context context;

    PluginSettingsThread(Context context) {
        super("PluginSettings");
        this.context = context;
    }

    @Override
    public void run() {
        PluginSettingActivity.initBilling(context);
    }
}
