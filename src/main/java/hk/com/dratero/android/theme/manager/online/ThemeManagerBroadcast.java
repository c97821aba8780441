/*
 * Receives a broadcast naming a theme package and a maker flag. It hands both to
 * ThemeUtils.launchTheme, along with a PendingIntent that opens this app's Launcher activity.
 */
package hk.com.dratero.android.theme.manager.online;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

public class ThemeManagerBroadcast extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String packageName = intent
                .getStringExtra("theme_package");
        // -1 marks a missing extra. A blank package name or a missing flag ends the receive
        // without any action.
        int makerFlag = intent.getIntExtra("theme_maker", -1);
        if (packageName == null || packageName.trim().length() == 0
                || makerFlag == -1) {
            return;
        }
        Intent launcherIntent = new Intent(Intent.ACTION_MAIN);
        launcherIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        launcherIntent.setComponent(new ComponentName(context.getPackageName(),
                "hk.com.dratero.android.Launcher"));
        // NEW_TASK is required to start an activity from a receiver context, which has no task of
        // its own.
        launcherIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // CANCEL_CURRENT drops an earlier PendingIntent with request code 0 before this one is
        // created.
        PendingIntent reInstallPendingIntent = PendingIntent.getActivity(
                context, 0, launcherIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        ThemeUtils.launchTheme(context, packageName, makerFlag,
                reInstallPendingIntent);
    }
}
