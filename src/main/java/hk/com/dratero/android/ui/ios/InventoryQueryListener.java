/*
 * Billing callback for the end of the inventory query. If the billing helper is gone or the query
 * failed, it stops. Otherwise it takes each purchase key that the activity maps to a plugin and
 * records whether the inventory holds that purchase. It then posts message 12288 with the key and
 * a "has_purchased" flag to the activity's message handler.
 */
package hk.com.dratero.android.ui.ios;

import android.os.Bundle;
import android.os.Message;

import cn.belrotor.lib.Logger;

import hk.com.dratero.android.billing.BillingResult;
import hk.com.dratero.android.billing.Inventory;
import hk.com.dratero.android.billing.InventoryListener;

import java.util.Set;

final class InventoryQueryListener implements InventoryListener {

    @Override
    public void onQueryInventoryFinished(BillingResult result, Inventory inventory) {
        Logger.debug("PluginSettingActivity", "Query inventory finished.");

        // Have we been disposed of in the meantime? If so, quit.
        if (PluginSettingActivity.mHelper == null)
            return;

        // Is it a failure?
        if (result.isFailure()) {
            return;
        }

        Logger.debug("PluginSettingActivity", "Query inventory was successful.");

        // The flag sent is read back with hasPurchased after setPurchased, so each message carries
        // the stored state.
        for (final String purchaseKey : (Set<String>) PluginSettingActivity.purchaseKeyToPlugin.keySet()) {
            PluginSettingActivity.setPurchased(purchaseKey, inventory.hasPurchase(purchaseKey));
            final Message msg = PluginSettingActivity.mMessageHandler.obtainMessage(12288, purchaseKey);
            final Bundle bundle = new Bundle();
            bundle.putBoolean("has_purchased", PluginSettingActivity.hasPurchased(purchaseKey));
            msg.setData(bundle);
            PluginSettingActivity.mMessageHandler.sendMessage(msg);
        }

    }
}
