/*
 * Touch handler for a plugin's purchase button that acts only on ACTION_DOWN. It reads the list
 * item stored as the button's tag and looks up the purchase key for that item's id. It then posts
 * message 4353 with the key to the activity's settingsHelper handler.
 */
package hk.com.dratero.android.ui.ios;

import android.os.Message;
import android.view.MotionEvent;
import android.widget.Button;

import cn.belrotor.ioslikeui.IosLikeListItem;
import cn.belrotor.ioslikeui.OnTouchDisableListener;

class PurchaseButtonTouchListener implements OnTouchDisableListener {
    final PluginSettingActivity activity;

    PurchaseButtonTouchListener(PluginSettingActivity acivity) {
        this.activity = acivity;
    }

    @Override
    public void onTouchDisabled(Button v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            final IosLikeListItem li = (IosLikeListItem) v.getTag();
            final String purchaseKey = PluginSettingActivity.findPurchaseKey(li.getId());
            // With no key, or a key already purchased, nothing is sent.
            if (purchaseKey == null || PluginSettingActivity.hasPurchased(purchaseKey))
                return;
            Message msg = Message.obtain(PluginSettingActivity.settingsHelper, 4353, purchaseKey);
            PluginSettingActivity.settingsHelper.sendMessage(msg);
        }
    }
}
