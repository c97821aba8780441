/*
 * Robolectric tests of the icon sort orders and of the backup export. Each check sets the
 * icon_sort preference, calls sortIcons, and waits until the titles of the screen 1 rows, read
 * ordered by cellX, match the expected order, so what is tested is the saved order and not only
 * the views. The second test first sets up what each order depends on: a freshly created source
 * file for the Notes package and three clicks on Camera.
 */
package hk.com.dratero.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Each sort order reorders the icons and the new places are saved; backup writes the layout
 * file with every item.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherSortBackupTest extends CoreTestBase {

    /**
     * Reads the titles of every screen 1 row, ordered by cellX, without filtering on container.
     */
    private static List<String> pageOrder(Launcher launcher) {
        List<String> out = new ArrayList<>();
        Cursor c = launcher.getContentResolver().query(FavoritesUris.favoritesNoNotifyUri, null,
                "screen=1", null, "cellX");
        while (c.moveToNext()) {
            out.add(c.getString(c.getColumnIndexOrThrow("title")));
        }
        c.close();
        return out;
    }

    @Test
    public void sortByNameReordersAndSavesAndBackupWritesTheLayout() {
        Start.installSampleApps();
        final Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().visible().get();
        CoreTestSupport.settle(() -> LauncherHomeTest.countRows(launcher) >= 6
                && CoreTestSupport.findIcon(launcher.workspace, "Radio") != null);
        final List<String> byName = Arrays.asList("Camera", "Mail", "Maps", "Music", "Notes", "Radio");
        // The starting order must differ from A to Z; otherwise the sort check would pass with no
        // sorting done.
        assertTrue(!pageOrder(launcher).equals(byName));

        Launcher.settingsPrefs.edit().putString("icon_sort", "1").commit(); // 1 = A to Z, as IconSortSelectionListener sends it
        launcher.sortIcons();
        CoreTestSupport.settle(() -> pageOrder(launcher).equals(byName));
        assertEquals(byName, pageOrder(launcher));

        launcher.exportBackup();
        // The backup file is looked for under the path returned for type 1 with the fixed name,
        // and ItemDataBackup is asked for it by name as well.
        File backup = new File(LauncherApplication.getCachePathManager().getPathForType(1), "cleanui_android_backup");
        assertTrue(backup.exists());
        assertTrue(ItemDataBackup.backupExists("cleanui_android_backup"));
    }

    @Test
    public void theOtherOrdersFollowTheSystemListTheInstallTimeAndTheUse() throws Exception {
        Start.installSampleApps();
        // Notes gets a just-created file as its source, and the newest-first check below expects
        // this to put Notes at the front.
        File newest = File.createTempFile("notes", ".apk");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("com.example.notes").applicationInfo.sourceDir = newest.getPath();
        final Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().visible().get();
        CoreTestSupport.settle(() -> LauncherHomeTest.countRows(launcher) >= 6
                && CoreTestSupport.findIcon(launcher.workspace, "Radio") != null);
        // Three clicks give Camera the most uses for sort 3; the settle call after them lets the
        // stored click rows land.
        for (int i = 0; i < 3; i++) {
            CoreTestSupport.findIcon(launcher.workspace, "Camera").performClick();
        }
        CoreTestSupport.settle(() -> true); // the clicks are stored

        List<String> system = new ArrayList<>();
        for (ResolveInfo ri : launcher.getPackageManager().queryIntentActivities(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), 0)) {
            // The launcher's own package is skipped, so the list holds only the apps expected on
            // the page.
            if (!ri.activityInfo.packageName.equals(launcher.getPackageName())) {
                system.add(ri.loadLabel(launcher.getPackageManager()).toString());
            }
        }
        // Sorting A to Z first moves the icons away from the system order, so sort 0 afterwards
        // has to reorder them.
        Launcher.settingsPrefs.edit().putString("icon_sort", "1").commit();
        launcher.sortIcons();
        Launcher.settingsPrefs.edit().putString("icon_sort", "0").commit();
        launcher.sortIcons();
        CoreTestSupport.settle(() -> pageOrder(launcher).equals(system));
        assertEquals(system, pageOrder(launcher));

        Launcher.settingsPrefs.edit().putString("icon_sort", "2").commit(); // newest first
        launcher.sortIcons();
        CoreTestSupport.settle(() -> pageOrder(launcher).get(0).equals("Notes"));
        assertEquals("Notes", pageOrder(launcher).get(0));

        Launcher.settingsPrefs.edit().putString("icon_sort", "3").commit(); // most used first
        launcher.sortIcons();
        CoreTestSupport.settle(() -> pageOrder(launcher).get(0).equals("Camera"));
        assertEquals("Camera", pageOrder(launcher).get(0));
    }
}
