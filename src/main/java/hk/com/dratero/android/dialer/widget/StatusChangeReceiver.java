package hk.com.dratero.android.dialer.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The contact detail screen's cover was tapped (CHANGE_BTN_STATUS_ACTION): an item showing its
 * delete button hides it.
 */
class StatusChangeReceiver extends BroadcastReceiver {
    final ContactDetailItemView itemView;

    StatusChangeReceiver(ContactDetailItemView itemView) {
        this.itemView = itemView;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (itemView.deleteBtnShown) {
            itemView.hitDelDetailBtn();
        }
    }
}
