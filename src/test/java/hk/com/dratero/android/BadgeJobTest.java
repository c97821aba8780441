package hk.com.dratero.android;

import static org.junit.Assert.assertEquals;

import com.dratero.android.notifications.launcher.LauncherNotifier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * J11 (badges): the notification centre's count broadcast puts the count on the icons of that
 * app only; its clear broadcast takes it off.
 */
@RunWith(RobolectricTestRunner.class)
public class BadgeJobTest extends CoreTestBase {

    private static int count(Launcher launcher, String label) {
        return ((ItemInfo) CoreTestSupport.findIcon(launcher.workspace, label).getTag()).getCount();
    }

    @Test
    public void aCountBroadcastBadgesThatAppsIconOnly() {
        Start.installSampleApps();
        final Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().visible().get();
        CoreTestSupport.settle(() -> CoreTestSupport.findIcon(launcher.workspace, "Radio") != null);

        LauncherNotifier.sendNotificationCount(launcher, "com.example.music", 3);
        ShadowLooper.idleMainLooper();
        assertEquals(3, count(launcher, "Music"));
        assertEquals(3, count(launcher, "Radio"));
        assertEquals(0, count(launcher, "Mail"));

        LauncherNotifier.sendClearNotifications(launcher, "com.example.music");
        ShadowLooper.idleMainLooper();
        assertEquals(0, count(launcher, "Music"));
    }
}
