/*
 * Checks that notifications broadcast to the locker while the screen is locked fill the lock
 * view's notification list with the newest first, that the list sits below the date text, and that
 * unlocking and locking again empties it. It relies on LockScreenTest's helpers: freshLocker
 * before each test, startLocker to turn the locker on, and slide to unlock. Every broadcast is
 * followed by idling the main looper, so the receivers have run before the assertions read the
 * list.
 */
package com.dratero.android.locker;

import android.app.Application;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import hk.com.dratero.android.R;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A notification broadcast for the lock screen shows up in its list while it is locked, and
 * the list starts empty at the next lock and lists each later one once.
 */
@RunWith(RobolectricTestRunner.class)
public class LockNotificationsTest {
    Application app;

    @Before
    public void fresh() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Resets the locker singleton and the default preferences, so one test's locked state and
        // list do not carry into the next.
        LockScreenTest.freshLocker(app);
    }

    /**
     * Builds a notification with a title, text and content intent, sends it in the locker's
     * notification broadcast under this app's package name, and idles the main looper for 100 ms
     * before returning so the caller can check the list at once.
     */
    void post(String title, String text) {
        Notification notification = new Notification.Builder(app)
                .setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(title).setContentText(text)
                .setContentIntent(PendingIntent.getActivity(app, 0, new Intent("view.message"), PendingIntent.FLAG_IMMUTABLE))
                .build();
        app.sendBroadcast(new Intent("action_cleanui_notifications_locker_broadcast")
                .putExtra("key_notifications_package_name", app.getPackageName())
                .putExtra("key_notifications", notification));
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    @Test
    public void notificationForTheLockScreenIsListed() throws Exception {
        LockerController controller = LockScreenTest.startLocker(app);
        // Locks the screen before anything is posted, since the list is only checked while locked.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);

        post("Ann", "See you at eight");
        post("Bob", "Running late");
        ListView list = controller.getLockerView().findViewById(R.id.fm_lock_notification);
        // Two posts give two rows, and position 0 holds the later post, so the adapter lists the
        // newest first.
        assertEquals(2, list.getAdapter().getCount());
        View newest = list.getAdapter().getView(0, null, list);
        assertEquals("Bob", ((TextView) newest.findViewById(R.id.notice_title)).getText().toString());
        assertEquals("Running late", ((TextView) newest.findViewById(R.id.notice_content)).getText().toString());
        // the list sits below the clock and the date
        int[] date = new int[2], top = new int[2];
        View dateText = controller.getLockerView().findViewById(R.id.date_text);
        dateText.getLocationOnScreen(date);
        list.getLocationOnScreen(top);
        // Both positions are screen coordinates, so the list's top must be at or below the date
        // text's top plus its height; the height check keeps a zero-size layout from passing
        // trivially.
        assertTrue(dateText.getHeight() > 0 && top[1] >= date[1] + dateText.getHeight());

        // unlocking and locking again starts with an empty list
        LockScreenTest.slide(controller.getLockerView(), 0.7f);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // The same ListView is read again: its adapter must be empty after the relock, and one
        // later post gives exactly one row.
        assertEquals(0, list.getAdapter().getCount());
        post("Cid", "Call me");
        assertEquals(1, list.getAdapter().getCount());
    }
}
