/*
 * Sends the notification centre's count and clear broadcasts, posts captured notifications and
 * sends a dialer broadcast, then reads each icon's badge from the ItemInfo tagged on it. Icons are
 * found by label, so each test waits until the "Radio" icon is on the workspace before sending
 * anything.
 */
package hk.com.dratero.android;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.dratero.android.notifications.NotifTestState;
import com.dratero.android.notifications.launcher.LauncherNotifier;
import com.dratero.android.notifications.service.CleanUINotificationsService;
import com.dratero.android.notifications.service.NotificationService;
import com.dratero.android.notifications.statusbar.CaptureCentreTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Badges: the notification centre's count broadcast puts the count on the icons of that
 * app only; its clear broadcast takes it off; captured notifications add up; the dialer's
 * missed calls show on the phone icon.
 */
@RunWith(RobolectricTestRunner.class)
public class BadgeTest extends CoreTestBase {

    /**
     * Finds the icon by label and reads the count from its ItemInfo tag. A label that is not on
     * the workspace gives null and fails here.
     */
    private static int count(Launcher launcher, String label) {
        return ((ItemInfo) CoreTestSupport.findIcon(launcher.workspace, label).getTag()).getCount();
    }

    @Test
    public void aCountBroadcastBadgesThatAppsIconOnly() {
        Start.installSampleApps();
        final Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().visible().get();
        CoreTestSupport.settle(() -> CoreTestSupport.findIcon(launcher.workspace, "Radio") != null);

        // One broadcast for com.example.music must put 3 on both "Music" and "Radio" while "Mail"
        // stays at 0.
        LauncherNotifier.sendNotificationCount(launcher, "com.example.music", 3);
        ShadowLooper.idleMainLooper();
        assertEquals(3, count(launcher, "Music"));
        assertEquals(3, count(launcher, "Radio"));
        assertEquals(0, count(launcher, "Mail"));

        LauncherNotifier.sendClearNotifications(launcher, "com.example.music");
        ShadowLooper.idleMainLooper();
        assertEquals(0, count(launcher, "Music"));
    }

    @After
    public void clearTheCentre() {
        // Clears the notification state after each test, so captured notifications do not add to
        // the next test's counts.
        NotifTestState.clear();
    }

    @Test
    public void threeNotificationsShowThreeAndMissedCallsShowOnThePhone() {
        // Starts the notification state fresh before the launcher loads, so the counts start from
        // zero.
        NotifTestState.freshStart(RuntimeEnvironment.getApplication());
        Start.installSampleApps();
        final Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().visible().get();
        CoreTestSupport.settle(() -> CoreTestSupport.findIcon(launcher.workspace, "Radio") != null);
        // NotificationService is created before the capture service. Each of the three posts then
        // adds one to Music's count.
        Robolectric.buildService(NotificationService.class).create();
        CleanUINotificationsService capture = Robolectric.setupService(CleanUINotificationsService.class);
        for (String text : new String[] {"one", "two", "three"}) {
            CaptureCentreTest.post(capture, "com.example.music",
                    CaptureCentreTest.notification(launcher.getApplication(), text, "com.example.music"));
        }
        ShadowLooper.idleMainLooper();
        assertEquals(3, count(launcher, "Music"));

        // the dialer's missed-call count goes on the phone icon (the dock's dialer)
        launcher.sendBroadcast(new Intent("org.ralvoto.count.CALLLOG_ACTION").putExtra("dialer_count", 2));
        ShadowLooper.idleMainLooper();
        // The missed-call count lands on the icon labelled "Home", and "Mail" staying at 0 shows
        // that no other icon takes it.
        assertEquals(2, count(launcher, "Home"));
        assertEquals(0, count(launcher, "Mail"));
    }
}
