/*
 * Feeds notifications straight into NotificationManagerService.enqueueNotification and watches
 * what the dispatcher hands to a registered listener. The Recorder listener only keeps the IBinder
 * keys of added, updated and removed entries, in call order, so assertSame can tie an update or
 * removal back to the entry it touched. NotifTestState.clear runs before and after each test so
 * the service and dispatcher singletons and the blockingEnabled flag start anew for this test's
 * Application.
 */
package com.dratero.android.notifications.notification;

import android.app.Application;
import android.app.Notification;
import android.os.IBinder;
import android.widget.RemoteViews;

import com.dratero.android.notifications.NotifTestState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

/**
 * The rules NotificationManagerService keeps: updates versus new entries, the per-app cap, held
 * back system posts, and removal on click or clear.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationRulesTest {

    /**
     * The lists keep call order, so added.get(i) is the key of the i-th new entry.
     */
    static class Recorder implements NotificationListener {
        final List<IBinder> added = new ArrayList<IBinder>();
        final List<IBinder> updated = new ArrayList<IBinder>();
        final List<IBinder> removed = new ArrayList<IBinder>();

        @Override
        public void postNotification(IBinder key, StatusBarNotification notification) {
            added.add(key);
        }

        @Override
        public void updateNotification(IBinder key, StatusBarNotification notification) {
            updated.add(key);
        }

        @Override
        public void removeNotification(IBinder key) {
            removed.add(key);
        }
    }

    private final Recorder recorder = new Recorder();
    private NotificationManagerService manager;

    @Before
    public void setUp() {
        // Clearing before getInstance makes the service a new one bound to this test's Application
        // instead of one left by an earlier test.
        NotifTestState.clear();
        Application app = RuntimeEnvironment.getApplication();
        manager = NotificationManagerService.getInstance(app);
        NotificationDispatcher.register(app, recorder);
    }

    @After
    public void tearDown() {
        NotifTestState.clear();
    }

    /**
     * A minimal post with icon, ticker and content view; tests vary the ticker and id to choose
     * between update and new entry.
     */
    static Notification n(String ticker) {
        Notification n = new Notification();
        n.icon = android.R.drawable.stat_notify_chat;
        n.tickerText = ticker;
        n.contentView = new RemoteViews("android", android.R.layout.simple_list_item_1);
        return n;
    }

    @Test
    public void sameTickerUpdatesOtherTickerAddsUnlessWhitelisted() {
        // Same package, id 1 and ticker twice: one add, then an update carrying the same key.
        manager.enqueueNotification("com.example.mail", null, 1, n("a"));
        manager.enqueueNotification("com.example.mail", null, 1, n("a"));
        assertEquals(1, recorder.added.size());
        assertEquals(1, recorder.updated.size());
        assertSame(recorder.added.get(0), recorder.updated.get(0));

        // Same id with ticker b gives a new entry, so added reaches 2.
        manager.enqueueNotification("com.example.mail", null, 1, n("b"));
        assertEquals(2, recorder.added.size());

        // a media app of the white list updates its entry whatever the ticker says
        manager.enqueueNotification("com.android.music", null, 7, n("song 1"));
        manager.enqueueNotification("com.android.music", null, 7, n("song 2"));
        assertEquals(3, recorder.added.size());
        assertEquals(2, recorder.updated.size());
    }

    @Test
    public void anUpdateWithoutContentViewReplacesItsEntry() {
        Notification first = n("a");
        // Both posts lack a content view, yet the second still counts as an update of the first.
        first.contentView = null;
        Notification second = n("a");
        second.contentView = null;
        manager.enqueueNotification("com.example.mail", null, 1, first);
        manager.enqueueNotification("com.example.mail", null, 1, second);
        assertEquals(1, recorder.added.size());
        assertEquals(1, recorder.updated.size());
    }

    @Test
    public void anAppKeepsAtMostFiftyNotifications() {
        // Ids 0 to 54 with distinct tickers make 55 posts from one app; only 50 produce an add.
        for (int i = 0; i < 55; i++) {
            manager.enqueueNotification("com.example.chat", null, i, n("msg " + i));
        }
        assertEquals(50, recorder.added.size());
    }

    @Test
    public void systemPostsAreHeldBackWhileBlockingIsOff() {
        // With blocking off, a post from package android is not delivered at once but arrives once
        // two seconds of fake time pass.
        NotificationDispatcher.blockingEnabled = false;
        manager.enqueueNotification("android", null, 1, n("USB connected"));
        assertEquals(0, recorder.added.size());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(1, recorder.added.size());

        // With blocking on, the next one is delivered immediately.
        NotificationDispatcher.blockingEnabled = true;
        manager.enqueueNotification("android", null, 2, n("Charging"));
        assertEquals(2, recorder.added.size());
    }

    @Test
    public void clickRemovesOneEntryClearRemovesTheApp() {
        // Added order is mail 1, mail 2, chat 1, so indices 0, 1 and 2.
        manager.enqueueNotification("com.example.mail", null, 1, n("a"));
        manager.enqueueNotification("com.example.mail", null, 2, n("b"));
        manager.enqueueNotification("com.example.chat", null, 1, n("c"));

        // Clicking mail id 2 removes only added[1].
        NotificationDispatcher.onNotificationClicked("com.example.mail", null, 2);
        assertEquals(1, recorder.removed.size());
        assertSame(recorder.added.get(1), recorder.removed.get(0));

        // Clearing mail removes its remaining entry added[0] and leaves chat's entry, so removed
        // holds two keys.
        NotificationDispatcher.clearNotifications("com.example.mail");
        assertEquals(2, recorder.removed.size());
        assertSame(recorder.added.get(0), recorder.removed.get(1));
    }
}
