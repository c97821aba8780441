/*
 * Billing callback for the end of a purchase flow. It does nothing once the billing helper is
 * gone. On success with a purchase, it marks that purchase's SKU as bought and posts message 8192
 * carrying the SKU to settingsHelper.
 */
package hk.com.dratero.android.ui.ios;

import android.os.Message;

import cn.belrotor.lib.Logger;

import hk.com.dratero.android.billing.BillingResult;
import hk.com.dratero.android.billing.Purchase;
import hk.com.dratero.android.billing.PurchaseFlowListener;

final class PurchaseFinishedListener implements PurchaseFlowListener {

    @Override
    public void onPurchaseFinished(BillingResult result, Purchase purchase) {
        Logger.debug("PluginSettingActivity", "Purchase finished: " + result + ", purchase: " + purchase);

        // if we were disposed of in the meantime, quit.
        if (PluginSettingActivity.mHelper == null)
            return;

        if (!result.isFailure() && purchase != null) {
            Logger.debug("PluginSettingActivity", "Purchase is upgrade. Congratulating user.");
            PluginSettingActivity.setPurchased(purchase.getSku(), true);
            Message msg = PluginSettingActivity.settingsHelper.obtainMessage(8192, purchase.getSku());
            PluginSettingActivity.settingsHelper.sendMessage(msg);
        } else {
            // On failure the 8192 message still goes out, but with a null key, so the receiver
            // unlocks nothing.
            Message msg = PluginSettingActivity.settingsHelper.obtainMessage(8192, null);
            PluginSettingActivity.settingsHelper.sendMessage(msg);
        }
    }
}
