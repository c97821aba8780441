package com.dratero.android.notifications;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * The centre and the status bar keep process-wide singletons bound to the Application. Robolectric
 * gives each test a fresh Application in the same class loader, so each test clears them after it
 * runs.
 */
public final class NotifTestState {

    public static void clear() {
        try {
            set("com.dratero.android.notifications.NotificationController", "instance", null);
            set("com.dratero.android.notifications.notification.NotificationManagerService", "sInstance", null);
            set("com.dratero.android.notifications.notification.NotificationManagerService", "handler", null);
            set("com.dratero.android.notifications.notification.NotificationDispatcher", "eventListener", null);
            set("com.dratero.android.notifications.notification.NotificationDispatcher", "blockingEnabled", false);
            set("mobi.ralvoto.statusbar.StatusBarManager2", "instance", null);
            set("mobi.ralvoto.statusbar.remote.RemoteStatusBarUpdater", "instance", null);
            set("mobi.ralvoto.emoji.EmojiDrawableCache", "instance", null);
            set("mobi.ralvoto.emoji.EmojiParser", "instance", null);
            ((Map<?, ?>) get("org.ralvoto.uihelper.ThemeHelper", "instances")).clear();
            com.dratero.android.notifications.statusbar.NotificationStatusBar.alertActivities.clear();
            cn.belrotor.ioslikeui.ResourceMenuLoader.release();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * For a test whose Application started the centre: when another test of the same run left
     * its singletons behind (the lock screen also makes the status bar and emoji ones), they are
     * cleared and the Application's start runs again.
     */
    public static void freshStart(android.app.Application app) {
        try {
            if (stale(app, "com.dratero.android.notifications.NotificationController")
                    || stale(app, "mobi.ralvoto.statusbar.StatusBarManager2")
                    || stale(app, "mobi.ralvoto.emoji.EmojiDrawableCache")) {
                clear();
                app.onCreate();
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Whether the singleton of cls was made for another Application. */
    private static boolean stale(android.app.Application app, String cls) throws ReflectiveOperationException {
        Object instance = get(cls, "instance");
        if (instance == null) {
            return false;
        }
        Object context = field(cls, "context").get(instance);
        return context != app && context != app.getApplicationContext();
    }

    private static Field field(String cls, String name) throws ReflectiveOperationException {
        Field f = Class.forName(cls).getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    private static void set(String cls, String name, Object value) throws ReflectiveOperationException {
        field(cls, name).set(null, value);
    }

    private static Object get(String cls, String name) throws ReflectiveOperationException {
        return field(cls, name).get(null);
    }
}
