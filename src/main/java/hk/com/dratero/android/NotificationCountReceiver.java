package hk.com.dratero.android;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * Takes the notification centre's broadcasts to the launcher (LauncherNotifier): type 1 adds a
 * package's new notifications to its unread count, type 2 clears it. The count goes to the
 * launcher's ComponentFilter, whose registry (ItemObserverRegistry) puts it on the icons of that
 * package as a badge. The dialer's missed-call count goes on the phone app's icons.
 */
class NotificationCountReceiver extends BroadcastReceiver {
    static final String ACTION = "action_cleanui_notifications_LAUNCHER_broadcast";
    static final String CALLLOG_ACTION = "org.ralvoto.count.CALLLOG_ACTION";

    final Launcher launcher;

    NotificationCountReceiver(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (CALLLOG_ACTION.equals(intent.getAction())) {
            ComponentName phone = ToolbarAppsInfo.findComponent(context, new Intent(Intent.ACTION_DIAL));
            if (phone != null) {
                launcher.notificationCounts.setCount(phone, intent.getIntExtra("dialer_count", 0));
            }
            return;
        }
        String pkg = intent.getStringExtra("key_launcher_notifications_package_name");
        if (pkg == null) {
            return;
        }
        int type = intent.getIntExtra("key_launcher_notifications_type_flag", 0);
        if (type == 1) {
            ComponentName component = new ComponentName(pkg, "");
            int unread = ((ComponentEntry) launcher.notificationCounts.load(component)).count;
            launcher.notificationCounts.setCount(component,
                    unread + intent.getIntExtra("key_launcher_notifications_count", 0));
        } else if (type == 2) {
            launcher.notificationCounts.setCount(new ComponentName(pkg, ""), 0);
        }
    }
}
