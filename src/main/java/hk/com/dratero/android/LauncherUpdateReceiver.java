/*
 * Cancels the launcher's alarm when a received broadcast's action equals the launcher's stop-alarm
 * action; any other action is ignored.
 */
package hk.com.dratero.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class LauncherUpdateReceiver extends BroadcastReceiver {

    final Launcher launcher;

    LauncherUpdateReceiver(Launcher launcher) {

        this.launcher = launcher;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(Launcher.stopAlarmAction))
        {
            launcher.cancelAlarm();
        }
    }
}
