package hk.com.dratero.android.ui.ios;

import cn.belrotor.lib.Logger;

import hk.com.dratero.android.billing.BillingResult;
import hk.com.dratero.android.billing.SetupListener;

/** Starts the inventory query once billing setup has succeeded. */
final class SetupFinishedListener implements SetupListener {

    @Override
    public void onSetupFinished(BillingResult result) {
        Logger.debug("PluginSettingActivity", "Setup finished. " + result.isSuccess());

        if (!result.isSuccess()) {
            // There was a problem.
            PluginSettingActivity.initialized = false;
            return;
        }

        PluginSettingActivity.initialized = true;

        // Have we been disposed of in the meantime? If so, quit.
        if (PluginSettingActivity.mHelper == null)
            return;

        // IAB is fully set up. Now, let's get an inventory of stuff we own.
        Logger.debug("PluginSettingActivity", "Setup successful. Querying inventory.");
        PluginSettingActivity.mHelper.queryInventoryAsync(PluginSettingActivity.purchaseStateListener);
    }
}
