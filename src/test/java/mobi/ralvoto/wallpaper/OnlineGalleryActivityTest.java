/*
 * Drives OnlineGalleryActivity against a local HTTP server serving stubs/data/gallery, started
 * once for the class on a free port. openAndPickFirst points the online_gallery_server preference
 * at that server, waits for three grid entries, taps the first and waits for the set button. One
 * test reaches the gallery through the control centre's wallpaper settings and checks the saved
 * cropped file, the broadcast and the result; the other opens it from the hub with an unreachable
 * server and checks the failure text and an empty grid.
 */
package mobi.ralvoto.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.belrotor.ioslikeui.IosLikeDialogBuilder;
import hk.com.dratero.android.R;
import hk.com.dratero.android.controller7.ControlCentreSettingsTest;
import hk.com.dratero.android.controller7.settings.WallPapersSettings;
import hk.com.dratero.android.ui.ios.PluginSettingActivityTest;

import hk.com.dratero.android.hub.HubActivityTest;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** The online gallery lists the server's pictures and saves or applies the chosen one. */
@RunWith(RobolectricTestRunner.class)
public class OnlineGalleryActivityTest {

    private static GalleryStandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new GalleryStandInServer(new File("stubs/data/gallery"), 0);
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.stop();
    }

    @After
    public void unpay() {
        PluginSettingActivityTest.unpay();
    }

    /**
     * Polls done up to 100 times, 50 ms apart (about 5 s), running the main looper's pending tasks
     * each time so results posted to it land; the final call fails the test with "timed out" if
     * done is still false.
     */
    static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 100 && !done.call(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", done.call());
    }

    private OnlineGalleryActivity openAndPickFirst(Intent intent) throws Exception {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("online_gallery_server", server.getBaseUrl()).commit();
        final OnlineGalleryActivity activity = Robolectric.buildActivity(OnlineGalleryActivity.class, intent).setup().get();
        waitFor(() -> activity.gridView.getAdapter().getCount() == 3);
        // Makes the grid create its item views so performItemClick has a view at position 0 to
        // click.
        shadowOf(activity.gridView).populateItems();
        shadowOf(activity.gridView).performItemClick(0);
        // Waits for the set button to show, the sign that the picked picture is ready for the
        // tests to act on.
        waitFor(() -> activity.setButton.getVisibility() == View.VISIBLE);
        return activity;
    }

    @Test
    public void savesTheChosenPictureCroppedForTheCallerAndTellsIt() throws Exception {
        // Puts the control centre in a fresh state with custom wallpaper on before its settings
        // are opened.
        hk.com.dratero.android.controller7.ControlCentreTest.freshControlCentre(RuntimeEnvironment.getApplication());
        hk.com.dratero.android.controller7.controlpanel.ControllerPrefs.setCustomWallpaperEnabled(RuntimeEnvironment.getApplication(), true);
        // the control centre's Wallpapers, Choose Wallpaper, then Online in its dialog
        Activity settings = PluginSettingActivityTest.openPaidSettings("control_center");
        assertTrue(ControlCentreSettingsTest.clickRow(settings.getWindow().getDecorView(), settings.getString(R.string.ecc7_wallpapers)));
        Activity wallpapers = Robolectric.buildActivity(WallPapersSettings.class, shadowOf(settings).getNextStartedActivity()).setup().visible().get();
        assertTrue(ControlCentreSettingsTest.clickRow(wallpapers.getWindow().getDecorView(), settings.getString(R.string.ecc7_choose_wallpaper)));
        // Runs the main looper so the dialog opened by Choose Wallpaper exists before
        // getLatestDialog reads it.
        shadowOf(Looper.getMainLooper()).idle();
        ControlCentreSettingsTest.find(IosLikeDialogBuilder.getLatestDialog().getWindow().getDecorView(), TextView.class,
                settings.getString(R.string.menu_wallpaper_online)).performClick();
        // This intent carries the custom_cut_pic_width and custom_cut_pic_height extras that the
        // saved bitmap is checked against below.
        Intent intent = shadowOf(wallpapers).getNextStartedActivity();
        OnlineGalleryActivity activity = openAndPickFirst(intent);

        activity.setButton.performClick();

        File saved = activity.getFileStreamPath("controller_wallpaper.png");
        Bitmap bitmap = BitmapFactory.decodeFile(saved.getPath());
        // The saved picture must match the caller's requested size; a missing extra gives 0 and
        // fails against any decoded bitmap.
        assertEquals(intent.getIntExtra("custom_cut_pic_width", 0), bitmap.getWidth());
        assertEquals(intent.getIntExtra("custom_cut_pic_height", 0), bitmap.getHeight());
        assertTrue(!activity.getFileStreamPath("controller_wallpaper_temp.png").exists());
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals("com.dratero.android.screenlocker.REFRESH_CUSTOM_WALLPAPER", sent.get(sent.size() - 1).getAction());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anUnreachableServerSaysSoAndListsNothing() throws Exception {
        // Port 1 on the loopback address normally has no listener, so the gallery's request fails.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("online_gallery_server", "http://127.0.0.1:1/gallery").commit();
        // the hub's Wallpaper row
        hk.com.dratero.android.hub.HubActivity hub = Robolectric.buildActivity(hk.com.dratero.android.hub.HubActivity.class,
                new Intent("hk.com.dratero.android.hub.HubActivity.START")).setup().get();
        // Clicks row 1 of the second ListView in the hub's view tree, which starts the gallery for
        // a result read below.
        HubActivityTest.click(HubActivityTest.lists(hub.getWindow().getDecorView(), new ArrayList<ListView>()).get(1), 1);
        final OnlineGalleryActivity activity = Robolectric.buildActivity(OnlineGalleryActivity.class,
                shadowOf(hub).getNextStartedActivityForResult().intent).setup().get();
        waitFor(() -> activity.getString(hk.com.dratero.android.R.string.online_gallery_failed)
                .contentEquals(activity.statusView.getText()));
        assertEquals(0, activity.gridView.getAdapter().getCount());
    }
}
