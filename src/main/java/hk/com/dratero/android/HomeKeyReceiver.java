/*
 * Dismisses all of the launcher's dialogs for every broadcast it receives, and does so before the
 * "reason" extra is read, so the dismissal happens whatever that extra holds.
 */
package hk.com.dratero.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class HomeKeyReceiver extends BroadcastReceiver {

    final Launcher launcher;

    HomeKeyReceiver(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        launcher.dismissAllDialogs();
        String reason = intent.getStringExtra("reason");
        if ("homekey".equals(reason)) {
            // 监听到Home键
        }
    }
}
