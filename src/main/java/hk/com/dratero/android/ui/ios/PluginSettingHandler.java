/*
 * Message handler for the plugin settings screen that keeps only a weak reference to its activity.
 * Message 8192 unlocks the plugin bought under the key in msg.obj, and 4353 starts a purchase for
 * that key. Once the activity is gone, messages go to the base handler instead.
 */
package hk.com.dratero.android.ui.ios;

import android.os.Message;

import cn.belrotor.ioslikeui.graphics.WeakHandler;

import hk.com.dratero.android.ui.ios.cb.SettingsHelper;

class PluginSettingHandler extends WeakHandler {
    public PluginSettingHandler(PluginSettingActivity activity) {
        super(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        final PluginSettingActivity activity = (PluginSettingActivity) getReferent();
        if (activity == null) {
            super.handleMessage(msg);
            return;
        }
        switch (msg.what) {
            case 8192: {
                final String purchaseKey = (String) msg.obj;
                // A null key, or one not recorded as purchased, leaves both the preferences and
                // the list unchanged.
                if (purchaseKey == null || !PluginSettingActivity.hasPurchased(purchaseKey))
                    break;
                // The purchase is committed under its own key. The plugin is found through
                // purchaseKeyToPlugin, then its row through pluginEntries, and that row is enabled
                // and refreshed; a plugin with no row is skipped.
                SettingsHelper.getInstance(activity.getApplicationContext()).getPreferences().edit().putBoolean(purchaseKey, true).commit();
                final String plugin = (String) PluginSettingActivity.purchaseKeyToPlugin.get(purchaseKey);
                final PluginEntry li = (PluginEntry) PluginSettingActivity.pluginEntries.get(plugin);
                if (li != null) {
                    li.getListContainer().setItemIsEnable(true);
                    li.getListContainer().refresh();
                }
                break;
            }
            case 4353: {
                activity.purchasePlugin(activity, (String) msg.obj);
                break;
            }
            default:
                break;

        }
    }
}
