package hk.com.dratero.android;

import static hk.com.dratero.android.CoreTestSupport.center;
import static hk.com.dratero.android.CoreTestSupport.findIcon;
import static hk.com.dratero.android.CoreTestSupport.frames;
import static hk.com.dratero.android.CoreTestSupport.moveTo;
import static hk.com.dratero.android.CoreTestSupport.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.Cursor;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

/**
 * With real touches through the window: an icon dragged onto another makes a folder; another
 * icon joins it; a tap opens it, its name is changed and an icon is dragged out; all of it is
 * saved and back after a restart.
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

    /** Drags the icon from its place onto the other view and lets go. */
    private static void dragOnto(Launcher launcher, float[] from, float[] to) {
        moveTo(launcher, from[0], from[1], to[0], to[1]);
        touch(launcher, MotionEvent.ACTION_UP, to[0], to[1]);
        frames(launcher, 1000);
    }

    @Test
    public void iconsDroppedOnAnotherMakeAFolderThatIsRenamedEmptiedByADragAndKept() {
        Start.installSampleApps();
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        ActivityController<Launcher> controller = Robolectric.buildActivity(Launcher.class).setup().visible();
        final Launcher launcher = controller.get();
        CoreTestSupport.settle(() -> findIcon(launcher.workspace, "Maps") != null
                && LauncherHomeTest.countRows(launcher) >= 6);
        frames(launcher, 100);
        BubbleTextView maps = findIcon(launcher.workspace, "Maps");

        // A long press on Mail starts edit mode and lifts it; dropped on Maps, both make a folder.
        float[] mail = center(findIcon(launcher.workspace, "Mail"));
        touch(launcher, MotionEvent.ACTION_DOWN, mail[0], mail[1]);
        frames(launcher, 700);
        assertTrue(Launcher.isEditMode());
        dragOnto(launcher, mail, center(maps));
        assertTrue(maps.getTag() instanceof FolderInfo);
        FolderInfo folder = (FolderInfo) maps.getTag();
        assertTrue(launcher.isFolderOpen());
        launcher.onBackPressed();
        frames(launcher, 500);

        // In edit mode a touch lifts Camera at once; it joins the folder.
        float[] camera = center(findIcon(launcher.workspace, "Camera"));
        touch(launcher, MotionEvent.ACTION_DOWN, camera[0], camera[1]);
        frames(launcher, 200);
        dragOnto(launcher, camera, center(maps));
        assertEquals(3, folder.getItemCount());

        // A tap opens the folder; a tap on its name lets a new one be typed; Maps is dragged out below.
        float[] at = center(maps);
        touch(launcher, MotionEvent.ACTION_DOWN, at[0], at[1]);
        touch(launcher, MotionEvent.ACTION_UP, at[0], at[1]);
        frames(launcher, 1000);
        assertTrue(launcher.isFolderOpen());
        FolderLayout open = launcher.workspace.folderLayout;
        float[] name = center(open.nameEdit);
        touch(launcher, MotionEvent.ACTION_DOWN, name[0], name[1]);
        touch(launcher, MotionEvent.ACTION_UP, name[0], name[1]);
        assertTrue(open.nameEdit.isEnabled() && open.nameEdit.hasFocus());
        open.nameEdit.setText("Trips");
        open.nameEdit.onEditorAction(EditorInfo.IME_ACTION_DONE);
        float[] inside = center(findIcon(open, "Maps"));
        touch(launcher, MotionEvent.ACTION_DOWN, inside[0], inside[1]);
        frames(launcher, 300);
        dragOnto(launcher, inside, new float[] {inside[0], launcher.workspace.getHeight() - 60});
        assertEquals(2, folder.getItemCount());

        DesktopLayout page = (DesktopLayout) maps.getParent();
        int place = page.indexOfCell(maps);

        // HOME ends edit mode and saves the pages.
        launcher.onNewIntent(new Intent(Intent.ACTION_MAIN));
        CoreTestSupport.settle(() -> row(launcher, "Trips") != null && row(launcher, "Maps")[1] == -100
                && row(launcher, "Mail")[1] == folder.container);
        assertEquals(folder.container, row(launcher, "Trips")[1]);
        assertEquals(folder.container, row(launcher, "Mail")[1]);
        assertEquals(folder.container, row(launcher, "Camera")[1]);
        assertEquals(-100, row(launcher, "Maps")[1]);

        // A restart shows the folder by its name at its place, holding the two icons, and Maps.
        controller.pause().stop().destroy();
        LauncherModel.isLoaded = false;
        final Launcher second = Robolectric.buildActivity(Launcher.class).setup().visible().get();
        CoreTestSupport.settle(() -> findIcon(second.workspace, "Trips") != null);
        BubbleTextView trips = findIcon(second.workspace, "Trips");
        assertNotNull(trips);
        assertEquals(place, ((DesktopLayout) trips.getParent()).indexOfCell(trips));
        assertNotNull(findIcon(second.workspace, "Maps"));
        FolderInfo kept = (FolderInfo) trips.getTag();
        assertEquals(2, kept.getItemCount());
        trips.performClick();
        frames(second, 1000);
        assertTrue(second.isFolderOpen());
        assertEquals(Arrays.asList("Mail", "Camera"), CoreTestSupport.labels(second.workspace.folderLayout));
        assertNull(findIcon(second.workspace.folderLayout, "Mail").getAnimation()); // no wobble outside edit mode
    }

    @Test
    public void anIconFromTheDockDroppedOnTheIconAtTheSamePlaceOnThePageMakesAFolder() {
        Start.installSampleApps();
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        final Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().visible().get();
        CoreTestSupport.settle(() -> findIcon(launcher.workspace, "Maps") != null
                && LauncherHomeTest.countRows(launcher) >= 6);
        frames(launcher, 100);
        DesktopLayout page = (DesktopLayout) findIcon(launcher.workspace, "Maps").getParent();

        // A long press on Mail starts edit mode; it is put into the dock.
        float[] mail = center(findIcon(launcher.workspace, "Mail"));
        touch(launcher, MotionEvent.ACTION_DOWN, mail[0], mail[1]);
        frames(launcher, 700);
        dragOnto(launcher, mail, center(launcher.workspace.toolbar));
        BubbleTextView docked = findIcon(launcher.workspace.toolbar, "Mail");
        assertNotNull(docked);

        // Lifted from the dock, Mail is dropped on the page's icon at its own dock place.
        BubbleTextView target = (BubbleTextView) page.getCellView(launcher.workspace.toolbar.indexOfCell(docked));
        float[] from = center(docked);
        touch(launcher, MotionEvent.ACTION_DOWN, from[0], from[1]);
        frames(launcher, 200);
        dragOnto(launcher, from, center(target));
        assertTrue(target.getTag() instanceof FolderInfo);
    }
}
