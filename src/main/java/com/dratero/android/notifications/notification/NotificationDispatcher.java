package com.dratero.android.notifications.notification;

import android.app.Notification;
import android.app.Service;
import android.content.Context;

import java.util.HashSet;
import java.util.Set;

/**
 * Front of NotificationManagerService: the service posts captured notifications through it, the
 * status bar and the pages register as its listeners, and clicks and clears reach the manager's
 * records through the registered event listener.
 */
public class NotificationDispatcher {

    /**
     * While false, posts from the system packages are held back by the manager.
     */
    public static boolean blockingEnabled = false;

    private static final Set<String> blockedPackages = new HashSet<String>();

    private static NotificationEventListener eventListener;

    private final Context context;

    public NotificationDispatcher(Service service) {
        context = service.getApplicationContext();
        NotificationManagerService.getInstance(context);
    }

    public void postNotification(String pkg, int id, Notification notification) {
        if (pkg == null || notification == null) {
            return;
        }
        NotificationManagerService.getInstance(context).enqueueNotification(pkg, null, id, notification);
    }

    /**
     * Called by the manager itself, so clicks and clears reach its records.
     */
    public static void register(NotificationEventListener listener) {
        eventListener = listener;
    }

    public static void register(Context context, NotificationListener listener) {
        NotificationManagerService.getInstance(context.getApplicationContext()).addListener(listener);
    }

    public static void attachPage(Context context, NotificationListener page) {
        NotificationManagerService.getInstance(context.getApplicationContext()).addListener(page);
    }

    /**
     * Drops every notification of the package, e.g. when the user opens that app.
     */
    public static void clearNotifications(String pkg) {
        if (eventListener != null && pkg != null) {
            eventListener.onNotificationRemoved(pkg);
        }
    }

    /**
     * Posted, as a message to the service: the All page's clearAll walks its list while it asks.
     */
    public static void clearPackage(String pkg) {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> clearNotifications(pkg));
    }

    /**
     * A clicked notification is removed like the system removes an auto-cancel one.
     */
    public static void onNotificationClicked(String pkg, String tag, int id) {
        if (eventListener != null) {
            eventListener.onNotificationPosted(pkg, tag, id);
        }
    }

    public static void blockPackage(String pkg) {
        blockedPackages.add(pkg);
    }
}
