/*
 * Tests the hidden-apps setting screen against a running launcher. The test first hides Notes
 * through its icon menu and waits until Notes' favorites row reads container -200 and its icon has
 * left the workspace. It then drives HiddenAppSetting: row 1 asks SettingLockActivity for a
 * result, and OK or cancel sets garden_switch on or off; row 0 turns the switch off, finishes the
 * screen and brings Notes back to the workspace and to container -100.
 */
package hk.com.dratero.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The HiddenAppSetting screen turns the hidden-apps garden on behind a lock set in
 * SettingLockActivity, and back to the traditional desktop, which gives the hidden apps back.
 */
@RunWith(RobolectricTestRunner.class)
public class HiddenAppSettingTest extends CoreTestBase {

    /**
     * Returns 0 when no row has the title, so a wait comparing against -200 or -100 keeps polling
     * instead of failing on a missing row.
     */
    private static long container(Launcher launcher, String title) {
        Cursor c = launcher.getContentResolver().query(FavoritesUris.favoritesNoNotifyUri, null,
                "title=?", new String[] {title}, null);
        long container = c.moveToFirst() ? c.getLong(c.getColumnIndexOrThrow("container")) : 0;
        c.close();
        return container;
    }

    @Test
    public void aLockSetTurnsTheGardenOnAndTraditionalTurnsItOff() {
        Start.installSampleApps();
        final Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().visible().get();
        CoreTestSupport.settle(() -> CoreTestSupport.findIcon(launcher.workspace, "Notes") != null);
        // Notes is hidden from its icon menu: a long press, a tap on the icon, "Hide"
        BubbleTextView notes = CoreTestSupport.findIcon(launcher.workspace, "Notes");
        // The long press enters edit mode. The down/up pair that follows is a tap at the icon,
        // which opens its menu.
        notes.performLongClick();
        long t = SystemClock.uptimeMillis();
        float x = notes.getWidth() / 2f;
        notes.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, x, 0));
        notes.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, x, 0));
        // Waits, idling the loopers, until a dialog exists to read the menu from.
        CoreTestSupport.settle(() -> ShadowAlertDialog.getLatestDialog() != null);
        AlertDialog menu = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The menu's list is the first child of the dialog's custom area, and row 1 is Hide.
        ListView rows = (ListView) ((ViewGroup) menu.findViewById(android.R.id.custom)).getChildAt(0);
        shadowOf(rows).performItemClick(1);
        launcher.onBackPressed();
        // Back leaves edit mode. The wait lasts until the database row has moved to container
        // -200.
        CoreTestSupport.settle(() -> container(launcher, "Notes") == -200);
        assertNull(CoreTestSupport.findIcon(launcher.workspace, "Notes"));
        HiddenAppSetting screen = Robolectric.buildActivity(HiddenAppSetting.class).setup().get();
        SharedPreferences prefs = screen.getSharedPreferences("home_settings", 0);
        assertEquals(3, screen.getListAdapter().getCount());

        // Row 1 must start SettingLockActivity for a result with request code 81. The results are
        // then fed back by hand.
        shadowOf(screen.getListView()).performItemClick(1);
        ShadowActivity.IntentForResult next = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(81, next.requestCode);
        assertEquals(hk.com.dratero.android.ui.ios.SettingLockActivity.class.getName(),
                next.intent.getComponent().getClassName());
        shadowOf(screen).receiveResult(next.intent, Activity.RESULT_OK, new Intent());
        assertTrue(prefs.getBoolean("garden_switch", false));

        // A cancelled lock turns the switch off again, even after an earlier OK.
        shadowOf(screen).receiveResult(next.intent, Activity.RESULT_CANCELED, new Intent());
        assertFalse(prefs.getBoolean("garden_switch", true));

        // The switch is set on directly, so row 0 has something to turn off.
        prefs.edit().putBoolean("garden_switch", true).commit();
        shadowOf(screen.getListView()).performItemClick(0);
        assertFalse(prefs.getBoolean("garden_switch", true));
        assertTrue(screen.isFinishing());
        // the hidden app is back on the desktop, and so in the database
        assertNotNull(CoreTestSupport.findIcon(launcher.workspace, "Notes"));
        assertEquals(0, launcher.dataManager.getHiddenCount());
        CoreTestSupport.settle(() -> container(launcher, "Notes") == -100);
        assertEquals(-100, container(launcher, "Notes"));
    }
}
