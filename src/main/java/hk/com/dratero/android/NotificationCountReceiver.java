package hk.com.dratero.android;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * Takes the notification centre's broadcasts to the launcher (LauncherNotifier): type 1 carries a
 * package's unread count, type 2 clears it. The count goes to the launcher's ComponentFilter,
 * whose registry (ItemObserverRegistry) puts it on the icons of that package as a badge.
 */
class NotificationCountReceiver extends BroadcastReceiver {
    static final String ACTION = "action_cleanui_notifications_LAUNCHER_broadcast";

    final Launcher launcher;

    NotificationCountReceiver(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String pkg = intent.getStringExtra("key_launcher_notifications_package_name");
        if (pkg == null) {
            return;
        }
        int type = intent.getIntExtra("key_launcher_notifications_type_flag", 0);
        if (type == 1) {
            launcher.notificationCounts.setCount(new ComponentName(pkg, ""),
                    intent.getIntExtra("key_launcher_notifications_count", 0));
        } else if (type == 2) {
            launcher.notificationCounts.setCount(new ComponentName(pkg, ""), 0);
        }
    }
}
