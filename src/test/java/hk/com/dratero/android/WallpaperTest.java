/*
 * Follows two paths in one test. The MENU key opens the launcher's add menu as an AlertDialog; its
 * row at index 2 reads Wallpaper, and picking it starts, for result, a chooser wrapping
 * ACTION_SET_WALLPAPER. Then an app-lock password is saved and wallpaper_password_switch is
 * flipped, after which the hub's gallery entry first starts ApplockVerifyBox for result. The box,
 * given the saved password, returns RESULT_OK, and that result fed back to the hub makes it start
 * OnlineGalleryActivity.
 */
package hk.com.dratero.android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import hk.com.dratero.android.hub.HubActivity;
import hk.com.dratero.android.hub.HubActivityTest;
import hk.com.dratero.android.ui.ios.SettingsScreens;

import mobi.ralvoto.wallpaper.OnlineGalleryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

/**
 * The add menu's Wallpaper row starts the host's picker; with its switch off, the hub's online
 * gallery asks for the app-lock password first and opens only after the right one.
 */
@RunWith(RobolectricTestRunner.class)
public class WallpaperTest extends CoreTestBase {

    @Test
    public void theMenuWallpaperRowStartsThePickerAndTheGalleryAsksForThePassword() {
        Start.installSampleApps();
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().visible().get();
        // Waits until LauncherModel reports its load done, so the menu is built over a loaded
        // model.
        CoreTestSupport.settle(() -> LauncherModel.isLoaded);
        launcher.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        // Runs the key handling left on the main looper so the dialog exists before
        // getLatestAlertDialog is read.
        ShadowLooper.idleMainLooper();
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        ListView rows = menu.getListView();
        // Checks the row's text through the adapter's own view, so the click below is known to hit
        // the Wallpaper entry and not just index 2.
        assertEquals("Wallpaper", ((TextView) rows.getAdapter().getView(2, null, rows)).getText().toString());
        shadowOf(menu).clickOnItem(2);
        ShadowLooper.idleMainLooper();
        ShadowActivity.IntentForResult picker = shadowOf(launcher).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, picker.intent.getAction());
        Intent inner = picker.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SET_WALLPAPER, inner.getAction());

        // The saved password is the one typed into the verify box further on.
        Launcher.themeHelper.getLockManager().savePassword("8642");
        // "Wallpaper without password" switched off in the settings, which keep it once a lock is set
        SettingsScreens.flip(SettingsScreens.mainSettings(), "wallpaper_password_switch");
        HubActivity hub = Robolectric.buildActivity(HubActivity.class,
                new Intent("hk.com.dratero.android.hub.HubActivity.START")).setup().get();
        // lists collects the hub's ListViews into the given list; item 1 of the second one is the
        // entry that leads to the gallery.
        HubActivityTest.click(HubActivityTest.lists(hub.getWindow().getDecorView(), new ArrayList<ListView>()).get(1), 1);

        ShadowActivity.IntentForResult asked = shadowOf(hub).getNextStartedActivityForResult();
        assertEquals(ApplockVerifyBox.class.getName(), asked.intent.getComponent().getClassName());
        // The hub's request code for the lock check, handed back unchanged through receiveResult
        // below.
        assertEquals(103, asked.requestCode);

        ApplockVerifyBox box = Robolectric.buildActivity(ApplockVerifyBox.class, asked.intent).setup().get();
        box.passwordInput.setText("8642");
        box.findViewById(R.id.checkPasswordButton).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(box).getResultCode());
        // Delivers the box's result code and data to the hub as onActivityResult would, after
        // which the hub's next start must be the gallery.
        shadowOf(hub).receiveResult(asked.intent, Activity.RESULT_OK, shadowOf(box).getResultIntent());
        ShadowActivity.IntentForResult gallery = shadowOf(hub).getNextStartedActivityForResult();
        assertEquals(OnlineGalleryActivity.class.getName(), gallery.intent.getComponent().getClassName());
    }
}
