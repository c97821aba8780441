package hk.com.dratero.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * A swipe up shows the task strip with the apps started from the desktop, the latest first;
 * closed and opened again, it shows them once.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskStripTest extends CoreTestBase {

    @Test
    public void swipeUpListsTheStartedAppsLatestFirst() throws Exception {
        Start.installSampleApps();
        final Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().visible().get();
        CoreTestSupport.settle(() -> CoreTestSupport.findIcon(launcher.workspace, "Maps") != null);
        CoreTestSupport.findIcon(launcher.workspace, "Mail").performClick();
        Thread.sleep(5);
        CoreTestSupport.findIcon(launcher.workspace, "Maps").performClick();
        CoreTestSupport.settle(() -> true);

        launcher.onSwipeUp();
        CoreTestSupport.settle(() -> true);
        assertEquals(View.VISIBLE, launcher.taskView.getVisibility());
        List<String> strip = CoreTestSupport.labels(launcher.taskView.taskbar);
        assertEquals(2, strip.size());
        assertEquals("Maps", strip.get(0));
        assertEquals("Mail", strip.get(1));
        assertTrue(CoreTestSupport.labels(launcher.taskView.taskbar).indexOf("Notes") < 0);

        // closed with back and opened again, it lists each app once
        launcher.onBackPressed();
        CoreTestSupport.frames(launcher, 500);
        launcher.onSwipeUp();
        CoreTestSupport.settle(() -> true);
        assertEquals(strip, CoreTestSupport.labels(launcher.taskView.taskbar));
    }
}
