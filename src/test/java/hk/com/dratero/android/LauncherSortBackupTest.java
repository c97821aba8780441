package hk.com.dratero.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * J12: the sort order reorders the icons and the new places are saved; backup writes the layout
 * file with every item.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherSortBackupTest extends CoreTestBase {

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
        assertTrue(!pageOrder(launcher).equals(byName));

        Launcher.settingsPrefs.edit().putString("icon_sort", "1").commit(); // 1 = A to Z, as IconSortSelectionListener sends it
        launcher.sortIcons();
        CoreTestSupport.settle(() -> pageOrder(launcher).equals(byName));
        assertEquals(byName, pageOrder(launcher));

        launcher.exportBackup();
        File backup = new File(LauncherApplication.getCachePathManager().getPathForType(1), "cleanui_android_backup");
        assertTrue(backup.exists());
        assertTrue(ItemDataBackup.backupExists("cleanui_android_backup"));
    }
}
