/*
 * Robolectric tests that start the Launcher activity over the sample apps and check the home
 * screen two ways: through the workspace views and through the favorites rows read back with a
 * ContentResolver. Before asserting, each test waits with CoreTestSupport.settle for the
 * asynchronous load to reach a condition. The restart test destroys the first activity and clears
 * LauncherModel.isLoaded before it builds a second one, so the second launcher takes its layout
 * from the stored rows. Other tests also use countRows as the number of saved favorites rows.
 */
package hk.com.dratero.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/**
 * The home screen shows the installed apps on its first page, with the dock and the page
 * dots, and a restart shows the same layout from the database.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherHomeTest extends CoreTestBase {

    @Test
    public void homeShowsTheInstalledAppsAndKeepsThemOverARestart() {
        Start.installSampleApps();
        ActivityController<Launcher> controller = Robolectric.buildActivity(Launcher.class).setup().visible();
        final Launcher launcher = controller.get();
        CoreTestSupport.settle(() -> CoreTestSupport.labels(launcher.workspace).size() >= 6);

        List<String> labels = CoreTestSupport.labels(launcher.workspace);
        assertTrue(labels.toString(), labels.containsAll(java.util.Arrays.asList("Mail", "Maps", "Notes", "Camera", "Music", "Radio")));
        assertTrue(launcher.workspace.getPageCount() >= 1);
        assertTrue(launcher.workspace.toolbar != null && launcher.workspace.indicator != null);

        // default_workspace puts Notes on the first page's cell 3
        CoreTestSupport.settle(() -> countRows(launcher) >= 6);
        // The count is taken only after loading has written at least six rows, so the restart
        // below can show that it neither adds nor loses rows.
        final int rows = countRows(launcher);
        Cursor c = launcher.getContentResolver().query(FavoritesUris.favoritesNoNotifyUri, null,
                "title=?", new String[] {"Notes"}, null);
        assertTrue(c.moveToFirst());
        // Screen 1 is the first icon page, so the default layout's Notes entry is read back at
        // screen 1, cellX 3.
        assertEquals(1, c.getInt(c.getColumnIndexOrThrow("screen")));
        assertEquals(3, c.getInt(c.getColumnIndexOrThrow("cellX")));
        c.close();

        // A restart reads the same rows back.
        controller.pause().stop().destroy();
        // The static flag is still set from the first activity, so it is cleared by hand to make
        // the second launcher load again.
        LauncherModel.isLoaded = false;
        final Launcher second = Robolectric.buildActivity(Launcher.class).setup().visible().get();
        CoreTestSupport.settle(() -> CoreTestSupport.labels(second.workspace).size() >= 6);
        List<String> again = CoreTestSupport.labels(second.workspace);
        assertTrue(again.toString(), again.containsAll(labels));
        assertEquals(rows, countRows(second));
    }

    @Test
    public void aSwipeTurnsToTheNextPage() {
        Start.installSampleApps();
        // Twenty extra apps on top of the six samples give 26 icons, and the page-count assertion
        // below expects these to need a second page to swipe to.
        for (int i = 0; i < 20; i++) {
            Start.addLauncherActivity("com.example.more" + i, "com.example.more" + i + ".Main", "More " + i);
        }
        final Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().visible().get();
        CoreTestSupport.settle(() -> CoreTestSupport.labels(launcher.workspace).size() >= 26);
        Workspace workspace = launcher.workspace;
        assertTrue(workspace.getPageCount() >= 2);
        assertEquals(0, workspace.getCurrentPage());

        // A finger drawn from right to left across the first page, through the window.
        int width = workspace.getWidth();
        // The finger goes from 80% to 20% of the width at a third of the height; on a workspace
        // 1080 wide, that is from x 864 to x 216.
        CoreTestSupport.swipe(launcher, width * 0.8f, width * 0.2f, workspace.getHeight() / 3);
        assertEquals(1, workspace.getCurrentPage());
        // Once the turn settles, the scroll offset is one full page width, so page n sits at n
        // times the width.
        assertEquals(width, workspace.getScrollX());
    }

    /**
     * Queries every favorites row with no selection through the no-notify URI, and closes the
     * cursor before it returns the count.
     */
    static int countRows(Launcher launcher) {
        Cursor c = launcher.getContentResolver().query(FavoritesUris.favoritesNoNotifyUri, null, null, null, null);
        int n = c.getCount();
        c.close();
        return n;
    }
}
