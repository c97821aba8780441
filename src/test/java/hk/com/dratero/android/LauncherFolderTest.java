package hk.com.dratero.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * J4: an icon dropped on another makes a folder holding both; the folder opens, is renamed and
 * both are saved.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherFolderTest extends CoreTestBase {

    private static long[] row(Launcher launcher, String title) {
        Cursor c = launcher.getContentResolver().query(FavoritesUris.favoritesNoNotifyUri, null,
                "title=?", new String[] {title}, null);
        try {
            if (!c.moveToFirst()) {
                return null;
            }
            return new long[] {c.getLong(c.getColumnIndexOrThrow("_id")),
                    c.getLong(c.getColumnIndexOrThrow("container"))};
        } finally {
            c.close();
        }
    }

    @Test
    public void droppingAnIconOnAnotherMakesARenamedFolder() {
        Start.installSampleApps();
        final Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().visible().get();
        CoreTestSupport.settle(() -> CoreTestSupport.findIcon(launcher.workspace, "Maps") != null
                && LauncherHomeTest.countRows(launcher) >= 6);
        BubbleTextView mail = CoreTestSupport.findIcon(launcher.workspace, "Mail");
        BubbleTextView maps = CoreTestSupport.findIcon(launcher.workspace, "Maps");
        DesktopLayout page = (DesktopLayout) maps.getParent();
        assertTrue(mail.getParent() == page);
        int target = page.indexOfCell(maps);
        int x = maps.getLeft() + maps.getWidth() / 2;
        int y = maps.getTop() + maps.getHeight() / 2;
        assertEquals(target, page.getNearestIndex(x, y));

        maps.foldIn();
        page.onDrop(page, x, y, mail, mail.getTag());
        assertTrue(maps.getTag() instanceof FolderInfo);
        FolderInfo folder = (FolderInfo) maps.getTag();
        assertEquals(2, folder.getItemCount());
        assertTrue(launcher.isFolderOpen());

        launcher.workspace.folderLayout.nameEdit.setText("Travel");
        launcher.workspace.folderLayout.saveAndClose();
        launcher.closeFolder();
        launcher.workspace.saveItemsToModel(false);
        // the children's container is the folder's slot, kept in the folder's own row
        CoreTestSupport.settle(() -> row(launcher, "Travel") != null
                && row(launcher, "Mail")[1] == folder.container && row(launcher, "Maps")[1] == folder.container);
        assertEquals(folder.container, row(launcher, "Travel")[1]);
        assertEquals(folder.container, row(launcher, "Mail")[1]);
        assertEquals(folder.container, row(launcher, "Maps")[1]);
        assertTrue(folder.container != -100);
        assertEquals("Travel", maps.getText().toString());
    }
}
