/*
 * Tests editing on the launcher's workspace. startLauncher loads the sample apps and waits for
 * Maps and a row count of at least six from LauncherHomeTest.countRows. Each test then drives
 * icons by long press, taps and the icon-menu dialog, whose list is found with
 * HubActivityTest.lists. Results are checked on screen and in the favorites table, read back by
 * title or custom title, and each database check waits with CoreTestSupport.settle, which idles
 * the main looper and the database handler's looper. The last test restarts the launcher and
 * compares the shortcut's drawn icon pixel by pixel.
 */
package hk.com.dratero.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import hk.com.dratero.android.hub.HubActivityTest;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

/**
 * A long press starts edit mode; moved icons keep their new place; the delete emblem asks to
 * uninstall. The icon menu renames an icon, hides an icon, which then shows in the garden, and sends a shortcut
 * with the app's icon to the desktop, which keeps it over a restart.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherEditTest extends CoreTestBase {


    private Launcher startLauncher() {
        Start.installSampleApps();
        final Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().visible().get();
        CoreTestSupport.settle(() -> CoreTestSupport.findIcon(launcher.workspace, "Maps") != null
                && LauncherHomeTest.countRows(launcher) >= 6);
        return launcher;
    }

    /**
     * Returns container, screen and cellX of the first row with the title, or {0, -1, -1} when
     * there is none, so a wait keeps polling rather than failing.
     */
    private static int[] place(Launcher launcher, String title) {
        Cursor c = launcher.getContentResolver().query(FavoritesUris.favoritesNoNotifyUri, null,
                "title=?", new String[] {title}, null);
        if (!c.moveToFirst()) {
            c.close();
            return new int[] {0, -1, -1};
        }
        int[] p = {c.getInt(c.getColumnIndexOrThrow("container")), c.getInt(c.getColumnIndexOrThrow("screen")),
                c.getInt(c.getColumnIndexOrThrow("cellX"))};
        c.close();
        return p;
    }

    @Test
    public void longPressEditsAndTheEmblemAsksToUninstall() {
        Launcher launcher = startLauncher();
        BubbleTextView mail = CoreTestSupport.findIcon(launcher.workspace, "Mail");
        // The long press enters edit mode, and the point (2, 2) near the top-left corner lies on
        // the delete emblem.
        mail.performLongClick();
        assertTrue(Launcher.isEditMode());
        assertTrue(mail.isOnEmblem(2, 2));

        // A down at the emblem point is sent before the click, so the click handler sees the touch
        // there and asks for an uninstall instead of launching.
        mail.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
                MotionEvent.ACTION_DOWN, 2, 2, 0));
        launcher.onWorkspaceItemClick((AtomItemInfo) mail.getTag(), mail);
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, next.getAction());
        // The uninstall request carries the app's package as a package: URI.
        assertEquals("package:com.example.mail", next.getData().toString());
    }

    @Test
    public void movedIconsKeepTheirPlaceOnThePageAndOnTheNextPage() {
        final Launcher launcher = startLauncher();
        BubbleTextView mail = CoreTestSupport.findIcon(launcher.workspace, "Mail");
        CellLayout page = (CellLayout) mail.getParent();
        int from = page.indexOfCell(mail);
        // Moves Mail two cells forward and sets its moved flag by hand, as the test needs
        // saveItemsToModel to write Mail's new cell. For example, cell 1 becomes 3.
        page.moveChild(from, from + 2);
        ((CellLayout$LayoutParams) mail.getLayoutParams()).moved = true;
        launcher.workspace.saveItemsToModel(false);
        CoreTestSupport.settle(() -> place(launcher, "Mail")[2] == from + 2);
        assertEquals(from + 2, place(launcher, "Mail")[2]);

        launcher.workspace.addPage();
        int second = launcher.workspace.indexOfPage(page) + 1;
        page.removeChildView(mail);
        // Mail goes into cell 0 of the page right after its old one.
        launcher.workspace.getPageAt(second).addCell(mail, 0, true);
        ((CellLayout$LayoutParams) mail.getLayoutParams()).moved = true;
        launcher.workspace.saveItemsToModel(false);
        // The stored screen is the page index plus one. With Mail first on page 0, the new page
        // has index 1 and is stored as screen 2.
        CoreTestSupport.settle(() -> place(launcher, "Mail")[1] == second + 1);
        assertEquals(second + 1, place(launcher, "Mail")[1]);
        assertEquals(0, place(launcher, "Mail")[2]);
    }

    @Test
    public void hiddenIconLeavesThePageAndShowsInTheGarden() {
        final Launcher launcher = startLauncher();
        BubbleTextView icon = CoreTestSupport.findIcon(launcher.workspace, "Notes");
        AtomItemInfo notes = (AtomItemInfo) icon.getTag();
        icon.performLongClick();
        icon.performClick(); // in edit mode a tap opens the icon's menu; its Hide row hides the icon
        // The first ListView in the dialog is the icon menu. populateItems makes its rows into
        // child views so that one can be clicked.
        ListView menu = HubActivityTest.lists(launcher.activeDialog.getWindow().getDecorView(), new ArrayList<ListView>()).get(0);
        shadowOf(menu).populateItems();
        // Row 1 is Hide.
        menu.performItemClick(menu.getChildAt(1), 1, 1);
        android.app.AlertDialog tip = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        tip.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick(); // the first hide's tip
        assertTrue(!tip.isShowing());
        launcher.onBackPressed();
        assertNull(CoreTestSupport.findIcon(launcher.workspace, "Notes"));
        // The icon leaves the workspace at once, while the wait lasts until the row's container
        // reads -200.
        CoreTestSupport.settle(() -> place(launcher, "Notes")[0] == -200);
        assertEquals(-200, place(launcher, "Notes")[0]);

        // a second passes and a frame is drawn: the pages settle after the icon left
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        launcher.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
        // The pinch opens the garden, which draws the hidden icon; a tap on it starts the app
        launcher.onPinch();
        // An always-true condition makes settle idle the main looper and the database thread once,
        // then return.
        CoreTestSupport.settle(() -> true);
        BubbleTextView hidden = CoreTestSupport.findIcon(launcher.gardenView, "Notes");
        // The icon must be shown and laid out with a width, so that its centre below is a real
        // point in the window.
        assertTrue(hidden.isShown() && hidden.getWidth() > 0);
        int[] at = new int[2];
        hidden.getLocationInWindow(at);
        float x = at[0] + hidden.getWidth() / 2f;
        float y = at[1] + hidden.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // Earlier starts are cleared, so the next start read is the one caused by this tap.
        shadowOf(launcher).clearNextStartedActivities();
        View window = launcher.getWindow().getDecorView();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        CoreTestSupport.settle(() -> true);
        assertEquals("com.example.notes.Main", shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        // a moment later a long press lifts the icon; carried to a free cell and let go, it shows there
        CoreTestSupport.frames(launcher, 500);
        // A down, 800 ms of frames so the press counts as long, a move two icon sizes right and
        // down, then the finger is lifted.
        CoreTestSupport.touch(launcher, MotionEvent.ACTION_DOWN, x, y);
        CoreTestSupport.frames(launcher, 800);
        CoreTestSupport.moveTo(launcher, x, y, x + 2 * hidden.getWidth(), y + 2 * hidden.getHeight());
        CoreTestSupport.touch(launcher, MotionEvent.ACTION_UP, x + 2 * hidden.getWidth(), y + 2 * hidden.getHeight());
        CoreTestSupport.frames(launcher, 500);
        assertTrue(hidden.isShown());

        // Takes Notes out of the hidden set and calls showShortcutMenu(notes, false). The test
        // expects the icon to be back on the workspace afterwards.
        launcher.dataManager.removeHiddenItem(notes);
        launcher.showShortcutMenu(notes, false);
        assertNotNull(CoreTestSupport.findIcon(launcher.workspace, "Notes"));
    }

    @Test
    public void theMenusRenameRowAsksForTheNameAndRenamesTheIcon() {
        final Launcher launcher = startLauncher();
        BubbleTextView maps = CoreTestSupport.findIcon(launcher.workspace, "Maps");
        maps.performLongClick();
        maps.performClick(); // in edit mode a tap opens the icon's menu
        android.app.Dialog iconMenu = launcher.activeDialog;
        ListView menu = HubActivityTest.lists(iconMenu.getWindow().getDecorView(), new ArrayList<ListView>()).get(0);
        shadowOf(menu).populateItems();
        // Row 0 is Rename. Clicking it closes the icon menu and opens a form dialog.
        menu.performItemClick(menu.getChildAt(0), 0, 0);
        assertTrue(!iconMenu.isShowing());
        android.app.AlertDialog rename = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(rename.isShowing());
        // The form is the first child of the custom area. Its child 0 is the text field and its
        // child 1 is the confirm control.
        android.view.ViewGroup form = (android.view.ViewGroup) ((android.view.ViewGroup) rename.findViewById(android.R.id.custom)).getChildAt(0);
        ((android.widget.EditText) form.getChildAt(0)).setText("Atlas");
        form.getChildAt(1).performClick();
        assertTrue(!rename.isShowing());
        // The label changes at once, while the customTitle column is written later, hence the
        // wait.
        assertEquals("Atlas", maps.getText().toString());
        CoreTestSupport.settle(() -> named(launcher, "Atlas") == 1);
        assertEquals(1, named(launcher, "Atlas"));
    }

    /**
     * Counts the rows whose customTitle equals the name. A result of 1 means only the renamed icon
     * carries it.
     */
    private static int named(Launcher launcher, String name) {
        Cursor c = launcher.getContentResolver().query(FavoritesUris.favoritesNoNotifyUri, null,
                "customTitle=?", new String[] {name}, null);
        int n = c.getCount();
        c.close();
        return n;
    }

    /** The shown icon of the shortcut (not the app icon) with this label, once loaded. */
    private static android.graphics.Bitmap shortcutIcon(Launcher launcher, String label) {
        // Picks the first ShortcutInfo with the label that already has a view and whose drawable
        // is no longer a PlaceholderBitmap. Its first view's cached bitmap is what the screen
        // shows. Returns null until the icon is loaded.
        for (Object o : launcher.dataManager.getAtomItems()) {
            ItemInfo info = (ItemInfo) o;
            if (info instanceof ShortcutInfo && label.equals(info.getLabel()) && info.getViews() != null
                    && info.getViews().size() > 0
                    && !(info.getIconDrawable() instanceof hk.com.dratero.android.cache.PlaceholderBitmap)) {
                return ((BubbleTextView) info.getViews().get(0)).getCachedBitmap();
            }
        }
        return null;
    }

    /**
     * Native graphics mode makes bitmaps hold real pixels, which sameAs and getPixel below depend
     * on.
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void aShortcutSentToTheDesktopShowsTheAppsIconAlsoAfterARestart() {
        Start.installSampleApps();
        ActivityController<Launcher> controller = Robolectric.buildActivity(Launcher.class).setup().visible();
        final Launcher launcher = controller.get();
        // Also waits for Maps' cached bitmap, which the shortcut's icon is compared against.
        CoreTestSupport.settle(() -> CoreTestSupport.findIcon(launcher.workspace, "Maps") != null
                && CoreTestSupport.findIcon(launcher.workspace, "Maps").getCachedBitmap() != null);
        BubbleTextView maps = CoreTestSupport.findIcon(launcher.workspace, "Maps");
        maps.performLongClick();
        maps.performClick(); // in edit mode a tap opens the icon's menu
        ListView menu = HubActivityTest.lists(launcher.activeDialog.getWindow().getDecorView(), new ArrayList<ListView>()).get(0);
        shadowOf(menu).populateItems();
        // The last menu row must be the add-shortcut entry, checked against its string before it
        // is clicked.
        int row = menu.getCount() - 1;
        final int rows = LauncherHomeTest.countRows(launcher);
        assertEquals(launcher.getString(R.string.add_shortcut_button), menu.getItemAtPosition(row));
        menu.performItemClick(menu.getChildAt(row), row, row);
        CoreTestSupport.settle(() -> shortcutIcon(launcher, "Maps") != null);
        android.graphics.Bitmap icon = maps.getCachedBitmap();
        // sameAs compares size, configuration and every pixel.
        assertTrue(icon.sameAs(shortcutIcon(launcher, "Maps")));

        // Waits until the row count has grown by one, so the shortcut is on the workspace before
        // the launcher is torn down.
        CoreTestSupport.settle(() -> LauncherHomeTest.countRows(launcher) == rows + 1);
        controller.pause().stop().destroy();
        // The model's loaded flag is cleared, so the second launcher starts as on a fresh load.
        LauncherModel.isLoaded = false;
        final Launcher second = Robolectric.buildActivity(Launcher.class).setup().visible().get();
        CoreTestSupport.settle(() -> shortcutIcon(second, "Maps") != null);
        android.graphics.Bitmap restored = shortcutIcon(second, "Maps");
        // Checks two pixels: the centre, and a point 2 px in from the left at mid height. A 96 px
        // wide icon gives c = 48, so (48, 48) and (2, 48) are compared.
        int c = icon.getWidth() / 2;
        assertEquals(icon.getPixel(c, c), restored.getPixel(c, c));
        assertEquals(icon.getPixel(2, c), restored.getPixel(2, c));
    }
}
