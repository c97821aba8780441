/*
 * Sends broadcasts under one action string, each carrying a package name and a type flag; flag 1
 * comes with a count extra and flag 2, sent by sendClearNotifications, carries none.
 */
package com.dratero.android.notifications.launcher;

import android.content.Context;
import android.content.Intent;

public class LauncherNotifier {
    private static final String LAUNCHER_NOTIFICATION = "action_cleanui_notifications_LAUNCHER_broadcast";

    public static void sendNotificationCount(Context context, String packageName, int count)
    {
        Intent intent = new Intent(LAUNCHER_NOTIFICATION);
        // This flag is all that separates the two message kinds, so each method must keep its own
        // value.
        intent.putExtra("key_launcher_notifications_type_flag", 1);
        intent.putExtra("key_launcher_notifications_package_name", packageName);
        intent.putExtra("key_launcher_notifications_count", count);
        context.sendBroadcast(intent);
    }

    public static void sendClearNotifications(Context context, String packageName)
    {
        Intent intent = new Intent(LAUNCHER_NOTIFICATION);
        intent.putExtra("key_launcher_notifications_type_flag", 2);
        intent.putExtra("key_launcher_notifications_package_name", packageName);
        context.sendBroadcast(intent);
    }
}
