/*
 * Opens the launcher on the sample apps, waits for the model to load, then sends a menu key press.
 * The add menu must show three entries while the launcher sets awaitingResult. Clicking the second
 * entry must start the system widget picker and close the menu.
 */
package hk.com.dratero.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The menu key opens the add menu (apps, widgets, wallpaper); its widget entry asks the system
 * widget picker.
 */
@RunWith(RobolectricTestRunner.class)
public class AddMenuTest extends CoreTestBase {

    @Test
    public void theMenuKeyOpensTheAddMenuWhoseWidgetEntryAsksThePicker() {
        Start.installSampleApps();
        final Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().visible().get();
        // The key is sent only after LauncherModel.isLoaded turns true, so the menu opens over a
        // loaded workspace rather than one still filling.
        CoreTestSupport.settle(() -> LauncherModel.isLoaded);

        launcher.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        // Idling the main looper runs work posted by the key press, so the dialog is showing
        // before getLatestAlertDialog reads it.
        ShadowLooper.idleMainLooper();
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(menu.isShowing());
        assertEquals(3, menu.getListView().getAdapter().getCount());
        assertTrue(launcher.awaitingResult);

        // Index 1 is the second of the three entries, the widget entry that the picker assertion
        // checks.
        shadowOf(menu).clickOnItem(1);
        ShadowLooper.idleMainLooper();
        Intent pick = shadowOf(launcher).getNextStartedActivity();
        assertEquals(AppWidgetManager.ACTION_APPWIDGET_PICK, pick.getAction());
        assertTrue(!menu.isShowing());
    }
}
