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

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * J3: a long press starts edit mode; moved icons keep their new place; the delete emblem asks to
 * uninstall. J5: the icon menu hides an icon, which then shows in the garden.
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
        mail.performLongClick();
        assertTrue(Launcher.isEditMode());
        assertTrue(mail.isOnEmblem(2, 2));

        mail.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
                MotionEvent.ACTION_DOWN, 2, 2, 0));
        launcher.onWorkspaceItemClick((AtomItemInfo) mail.getTag(), mail);
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, next.getAction());
        assertEquals("package:com.example.mail", next.getData().toString());
    }

    @Test
    public void movedIconsKeepTheirPlaceOnThePageAndOnTheNextPage() {
        final Launcher launcher = startLauncher();
        BubbleTextView mail = CoreTestSupport.findIcon(launcher.workspace, "Mail");
        CellLayout page = (CellLayout) mail.getParent();
        int from = page.indexOfCell(mail);
        page.moveChild(from, from + 2);
        ((CellLayout$LayoutParams) mail.getLayoutParams()).moved = true;
        launcher.workspace.saveItemsToModel(false);
        CoreTestSupport.settle(() -> place(launcher, "Mail")[2] == from + 2);
        assertEquals(from + 2, place(launcher, "Mail")[2]);

        launcher.workspace.addPage();
        int second = launcher.workspace.indexOfPage(page) + 1;
        page.removeChildView(mail);
        launcher.workspace.getPageAt(second).addCell(mail, 0, true);
        ((CellLayout$LayoutParams) mail.getLayoutParams()).moved = true;
        launcher.workspace.saveItemsToModel(false);
        CoreTestSupport.settle(() -> place(launcher, "Mail")[1] == second + 1);
        assertEquals(second + 1, place(launcher, "Mail")[1]);
        assertEquals(0, place(launcher, "Mail")[2]);
    }

    @Test
    public void hiddenIconLeavesThePageAndShowsInTheGarden() {
        final Launcher launcher = startLauncher();
        AtomItemInfo notes = (AtomItemInfo) CoreTestSupport.findIcon(launcher.workspace, "Notes").getTag();
        launcher.dataManager.addHiddenItem(notes);
        launcher.showShortcutMenu(notes, true);
        assertNull(CoreTestSupport.findIcon(launcher.workspace, "Notes"));
        CoreTestSupport.settle(() -> place(launcher, "Notes")[0] == -200);
        assertEquals(-200, place(launcher, "Notes")[0]);

        // a second passes and a frame is drawn: the pages settle after the icon left
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        launcher.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
        // J8: the pinch opens the garden, which draws the hidden icon; a tap on it starts the app
        launcher.onPinch();
        CoreTestSupport.settle(() -> true);
        BubbleTextView hidden = CoreTestSupport.findIcon(launcher.gardenView, "Notes");
        assertTrue(hidden.isShown() && hidden.getWidth() > 0);
        int[] at = new int[2];
        hidden.getLocationInWindow(at);
        float x = at[0] + hidden.getWidth() / 2f;
        float y = at[1] + hidden.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        shadowOf(launcher).clearNextStartedActivities();
        View window = launcher.getWindow().getDecorView();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        CoreTestSupport.settle(() -> true);
        assertEquals("com.example.notes.Main", shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());

        launcher.dataManager.removeHiddenItem(notes);
        launcher.showShortcutMenu(notes, false);
        assertNotNull(CoreTestSupport.findIcon(launcher.workspace, "Notes"));
    }
}
