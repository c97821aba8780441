/*
 * Updates the activity's unread-count badge and rebuilds its tabs when the matching broadcast
 * actions arrive. The receiver keeps the DialerMain it was built with and writes straight to that
 * activity's messageCountText and tabHost fields. Those fields must therefore be set up before any
 * broadcast is delivered.
 */
package hk.com.dratero.android.dialer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import hk.com.dratero.android.dialer.contacts.AppUtils;

class CallLogReceiver extends BroadcastReceiver {
    final DialerMain activity;

    CallLogReceiver(DialerMain activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("org.ralvoto.count.CALLLOG_ACTION".equals(action)) {
            // A missing extra reads as 0 and hides the badge. Any value from 1 to 99 is shown as
            // is, and 100 or more is capped, so 250 displays "99+".
            int count = intent.getIntExtra("dialer_count", 0);
            if (count == 0) {
                activity.messageCountText.setVisibility(View.GONE);
            } else {
                activity.messageCountText.setVisibility(View.VISIBLE);
                if (count >= 100) {
                    activity.messageCountText.setText(String.valueOf("99+"));
                } else {
                    activity.messageCountText.setText(String.valueOf(count));
                }
            }
        } else if ("org.ralvoto.dialer.REMOVE_ADMOD_ACTION".equals(action)) {
            boolean flag = intent.getBooleanExtra("rmflag", false);
            if (flag) {
                AppUtils.setFullVersion(activity.getApplicationContext(), true);
                // Tabs are cleared and re-added in a fixed order, so index 3 selected below is the
                // dialer tab, the fourth one added; changing the add order changes which tab
                // opens.
                activity.tabHost.clearAllTabs();
                activity.addFavoritesTab();
                activity.addRecentsTab();
                activity.addContactsTab();
                activity.addDialerTab();
                activity.tabHost.setCurrentTab(3);
            }
        }
    }
}
