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
