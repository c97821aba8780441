/*
 * Feeds notifications to CleanUINotificationsService as accessibility events and checks how the
 * expanded panel's pages hold them. notification builds a minimal Notification, and post wraps it
 * in a notification-state event and runs the main looper, so tests can read page data right after
 * posting. Both helpers are public static and reused by the other tests. setUp resets state, takes
 * the controller, and creates NotificationService before setting up the capture service. Tests
 * then read the All and missed pages' NotificationData directly.
 */
package com.dratero.android.notifications.statusbar;

import android.app.Application;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.dratero.android.notifications.NotificationController;
import com.dratero.android.notifications.listView.AllAdapter;
import com.dratero.android.notifications.notification.NotificationData;
import com.dratero.android.notifications.notification.NotificationRowTitle;
import com.dratero.android.notifications.service.CleanUINotificationsService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Notifications captured by the accessibility service are stored per app and listed on the
 * All page of the pull-down centre; clearing an app drops its entries, tapping one sends its
 * content intent.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.dratero.android.notifications.App.class)
public class CaptureCentreTest {

    /**
     * The content intent targets class target + ".Main" in package target, so the started activity
     * shows which notification was tapped. Two posts for the same target have equal intents, so
     * the ticker's hashCode serves as the request code to keep their PendingIntents apart.
     */
    public static Notification notification(Application app, String ticker, String target) {
        Notification n = new Notification();
        n.icon = android.R.drawable.stat_notify_chat;
        n.when = System.currentTimeMillis();
        n.tickerText = ticker;
        // contentView is a platform list-item layout whose text1 shows the ticker.
        RemoteViews content = new RemoteViews("android", android.R.layout.simple_list_item_1);
        content.setTextViewText(android.R.id.text1, ticker);
        n.contentView = content;
        n.contentIntent = PendingIntent.getActivity(app, ticker.hashCode(),
                new Intent(Intent.ACTION_VIEW).setClassName(target, target + ".Main"), PendingIntent.FLAG_IMMUTABLE);
        return n;
    }

    /**
     * Idles the main looper after delivery so that work the service posts has run before the
     * caller asserts.
     */
    public static void post(CleanUINotificationsService service, String pkg, Notification n) {
        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED);
        event.setPackageName(pkg);
        event.setParcelableData(n);
        service.onAccessibilityEvent(event);
        ShadowLooper.idleMainLooper();
    }

    private Application app;
    private NotificationController controller;
    private CleanUINotificationsService capture;

    @Before
    public void setUp() {
        com.dratero.android.notifications.NotifTestState.freshStart(RuntimeEnvironment.getApplication());
        app = RuntimeEnvironment.getApplication();
        // App.onCreate has refreshed the controller: status bar and centre are up
        controller = NotificationController.getInstance(app);
        // NotificationService is created before the capture service is set up.
        Robolectric.buildService(com.dratero.android.notifications.service.NotificationService.class).create();
        capture = Robolectric.setupService(CleanUINotificationsService.class);
    }

    @After
    public void tearDown() {
        com.dratero.android.notifications.NotifTestState.clear();
    }

    @Test
    public void capturedNotificationsReachTheAllPage() {

        post(capture, "com.example.mail", notification(app, "Ann: lunch?", "com.example.mail"));
        post(capture, "com.example.chat", notification(app, "Bob: hi", "com.example.chat"));
        post(capture, "com.example.mail", notification(app, "Cid: report", "com.example.mail"));

        ExpandedAllPage page = controller.getStatusBarController().expandedPanel.allPage;
        NotificationData data = page.mNotificationData;
        // Three posts from two apps give three entries.
        assertEquals(3, data.size());
        // grouped per app, the app with the newest notification first
        assertEquals("com.example.mail", data.get(0).notification.packageName);
        assertEquals("com.example.mail", data.get(1).notification.packageName);
        assertEquals("com.example.chat", data.get(2).notification.packageName);

        // tapping a row sends its content intent
        data.get(2).group.performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals("com.example.chat.Main", started.getComponent().getClassName());

        // the clear button of the mail header removes the mail entries
        AllAdapter adapter = new AllAdapter(app);
        adapter.setNotificationData(data);
        NotificationRowTitle title = (NotificationRowTitle) adapter.getHeaderView(0, null, null);
        title.getClearButton().performClick();
        ShadowLooper.idleMainLooper();
        // Both mail entries are gone, leaving chat's one.
        assertEquals(1, data.size());
        assertEquals("com.example.chat", data.get(0).notification.packageName);

        // opening the chat app marks its notifications read
        AccessibilityEvent front = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
        front.setPackageName("com.example.chat");
        capture.onAccessibilityEvent(front);
        ShadowLooper.idleMainLooper();
        // The window event for chat empties the data, so read notifications leave the All page.
        assertEquals(0, data.size());
    }

    @Test
    public void builderMadeNotificationsAreListed() {

        // built by a mail app that targets API 24 or later: Notification.Builder leaves contentView empty
        Context mail = new ContextWrapper(app) {
            @Override
            public ApplicationInfo getApplicationInfo() {
                ApplicationInfo info = new ApplicationInfo(super.getApplicationInfo());
                info.targetSdkVersion = 35;
                return info;
            }
        };
        for (String title : new String[] {"Ann", "Bob"}) {
            post(capture, "com.example.mail", new Notification.Builder(mail)
                    .setSmallIcon(android.R.drawable.stat_notify_chat)
                    .setTicker(title + ": lunch?").setContentTitle(title).setContentText("lunch?").build());
        }
        NotificationData data = controller.getStatusBarController().expandedPanel.allPage.mNotificationData;
        assertEquals(2, data.size());
        // Bob, posted last, comes first, and the row's title view shows the content title even
        // though no contentView was set.
        TextView title = data.get(0).group.findViewById(android.R.id.title);
        assertEquals("Bob", title.getText().toString());
    }

    @Test
    public void missedCallAppearsOnTheMissedPage() {

        // A Missed call ticker posted under com.android.phone.
        post(capture, "com.android.phone", notification(app, "Missed call: Ann", "com.android.dialer"));
        // a notification without ticker text is listed on All only
        Notification silent = notification(app, "sync", "com.example.sync");
        silent.tickerText = null;
        post(capture, "com.example.sync", silent);

        ExpandedPagerController panel = controller.getStatusBarController().expandedPanel;
        // The pager has three pages, and the missed page is the one at index 2.
        assertEquals(3, panel.pager.getAdapter().getCount());
        assertEquals(panel.missedPage, panel.pages.get(2));
        // All lists both posts, but only the phone post reaches the missed page; the sync post has
        // no ticker.
        assertEquals(2, panel.allPage.mNotificationData.size());
        NotificationData missed = panel.missedPage.notificationData;
        assertEquals(1, missed.size());
        assertEquals("com.android.phone", missed.get(0).notification.packageName);
    }

    @Test
    public void aLongPressOnTheAllTabClearsEveryApp() {

        post(capture, "com.example.mail", notification(app, "Ann: lunch?", "com.example.mail"));
        post(capture, "com.example.chat", notification(app, "Bob: hi", "com.example.chat"));
        post(capture, "com.android.phone", notification(app, "Missed call: Ann", "com.android.dialer"));
        ExpandedPagerController panel = controller.getStatusBarController().expandedPanel;
        // The missed page holds all three posts here, mail and chat included; each has a ticker,
        // and the previous test shows that only a ticker-less post is left out.
        assertEquals(3, panel.missedPage.notificationData.size());

        // Indicator child 1 is the All tab; a long press on it clears both the All and the missed
        // data.
        panel.indicator.getChildAt(1).performLongClick();
        ShadowLooper.idleMainLooper();
        assertEquals(0, panel.allPage.mNotificationData.size());
        assertEquals(0, panel.missedPage.notificationData.size());
    }
}
