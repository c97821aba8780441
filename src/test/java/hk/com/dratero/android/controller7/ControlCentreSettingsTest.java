/*
 * Exercises the control centre's settings screen and WallPapersSettings under Robolectric. Before
 * each test the control-centre singletons are rebuilt through
 * ControlCentreTest.freshControlCentre, and the ResourceMenuLoader instance is cleared; after each
 * test the paid state is undone. Screens are opened through
 * PluginSettingActivityTest.openPaidSettings. find locates a control by type and label, and
 * clickRow taps a list row by its ListItem title. settle advances the main looper so that delayed
 * switch notices reach ControllerPrefs. The tests check that switches are saved, that the handle
 * follows the home screen, and that a chosen picture is saved to controller_wallpaper.png and,
 * once cropped, becomes the panel's background.
 */
package hk.com.dratero.android.controller7;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.belrotor.ioslikeui.IosLikeDialogBuilder;
import cn.belrotor.ioslikeui.IosLikeToggleButton;
import cn.belrotor.ioslikeui.ListItem;
import hk.com.dratero.android.R;
import hk.com.dratero.android.controller7.controlpanel.ControllerPrefs;
import hk.com.dratero.android.controller7.settings.WallPapersSettings;
import hk.com.dratero.android.controller7.widget.PushView;
import hk.com.dratero.android.ui.ios.PluginSettingActivityTest;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The control centre's settings screen and its panel wallpaper, opened as a user opens them:
 * the settings from the plugin screen's row once the control centre is paid, the wallpaper from
 * the settings' row.
 */
@RunWith(RobolectricTestRunner.class)
public class ControlCentreSettingsTest extends hk.com.dratero.android.CoreTestBase {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        ControlCentreTest.freshControlCentre(app);
        // Clearing the loader's cached instance makes menus load again for this test's
        // application, rather than coming from an earlier test's.
        ControlCentreTest.resetStatic(cn.belrotor.ioslikeui.ResourceMenuLoader.class, "instance");
    }

    @After
    public void unpay() {
        // Undone after every test, so the paid control centre does not carry over into the next
        // one.
        PluginSettingActivityTest.unpay();
    }

    /**
     * Depth-first search that returns the first view of the given type whose label equals text, or
     * null when none does. The label is the ListItem title when the tag is a ListItem, otherwise
     * the TextView text, otherwise null, and a null label never matches. text must be non-null.
     */
    public static View find(View view, Class<?> type, String text) {
        if (type.isInstance(view)) {
            Object tag = view.getTag();
            String label = tag instanceof ListItem ? ((ListItem) tag).getTitle()
                    : view instanceof TextView ? ((TextView) view).getText().toString() : null;
            if (text.equals(label)) {
                return view;
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the list row titled text, as the list does for a user's tap. */
    public static boolean clickRow(View view, String text) {
        // The search walks adapter positions (getCount), not child views, so positions count every
        // item; the row view is the child at the position minus getFirstVisiblePosition. A
        // ListView whose items don't match falls through and is searched as an ordinary ViewGroup
        // below.
        if (view instanceof android.widget.ListView) {
            android.widget.ListView list = (android.widget.ListView) view;
            for (int i = 0; i < list.getCount(); i++) {
                Object item = list.getItemAtPosition(i);
                if (item instanceof ListItem && text.equals(((ListItem) item).getTitle())) {
                    View row = list.getChildAt(i - list.getFirstVisiblePosition());
                    // The result is whatever performItemClick reports, which is true when an
                    // item-click listener took the tap.
                    return list.performItemClick(row, i, list.getItemIdAtPosition(i));
                }
            }
        }
        // Other groups recurse into their children, and the first child that handles the tap ends
        // the search.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickRow(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Lets the switches' delayed change notices run. */
    static void settle() {
        // Advancing the clock by 500 ms runs every message posted with a delay of up to half a
        // second.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
    }

    @Test
    public void switchesOfTheSettingsScreenAreSaved() throws Exception {
        Activity activity = PluginSettingActivityTest.openPaidSettings("control_center");
        View root = activity.getWindow().getDecorView();

        // Each switch is checked on before its tap and off after settle, which proves the tap
        // reached ControllerPrefs.
        assertTrue(ControllerPrefs.isViewInApps(app));
        find(root, IosLikeToggleButton.class, app.getString(R.string.ecc7_show_other_apps)).performClick();
        settle();
        assertFalse(ControllerPrefs.isViewInApps(app));

        assertTrue(ControllerPrefs.isViewInLockScreen(app));
        find(root, IosLikeToggleButton.class, app.getString(R.string.ecc7_show_in_lock_screen)).performClick();
        settle();
        assertFalse(ControllerPrefs.isViewInLockScreen(app));
        // opened again, the screen shows the saved state
        assertFalse(((IosLikeToggleButton) find(PluginSettingActivityTest.openPaidSettings("control_center").getWindow()
                .getDecorView(), IosLikeToggleButton.class, app.getString(R.string.ecc7_show_in_lock_screen))).isChecked());

        assertTrue(ControllerPrefs.isRalvotoController(app));
        // The switch labelled ecc_name controls isRalvotoController.
        find(root, IosLikeToggleButton.class, app.getString(R.string.ecc_name)).performClick();
        settle();
        assertFalse(ControllerPrefs.isRalvotoController(app));
    }

    /** "Show in other apps" off: the handle shows while the home screen is on top and goes with it. */
    @Test
    public void offInAppsTheHandleFollowsTheHomeScreen() throws Exception {
        Activity settings = PluginSettingActivityTest.openPaidSettings("control_center");
        // applyState runs before the toggle, so the handle already exists when "show in other
        // apps" is turned off.
        ControllerManager.getInstance(app).applyState();
        find(settings.getWindow().getDecorView(), IosLikeToggleButton.class, app.getString(R.string.ecc7_show_other_apps)).performClick();
        settle();
        hk.com.dratero.android.controller7.widget.FloatingView handle = WallpaperController.getInstance(app).getFloatingView();
        // With the settings screen, not the home screen, on top, the handle is hidden.
        assertFalse(handle.isShowing());
        // Building the Launcher through resume puts the home screen on top, and idling lets the
        // manager react to that.
        org.robolectric.android.controller.ActivityController<hk.com.dratero.android.Launcher> home =
                Robolectric.buildActivity(hk.com.dratero.android.Launcher.class).setup();
        ShadowLooper.idleMainLooper();
        assertTrue(handle.isShowing());
        // Pausing the home screen takes the handle away again.
        home.pause();
        ShadowLooper.idleMainLooper();
        assertFalse(handle.isShowing());
    }

    /** Main settings -> Wallpapers -> "Choose Wallpaper" -> "Photos": the screen that waits for the gallery. */
    private WallPapersSettings chooseLocalWallpaper() throws Exception {
        Activity settings = PluginSettingActivityTest.openPaidSettings("control_center");
        assertTrue(clickRow(settings.getWindow().getDecorView(), app.getString(R.string.ecc7_wallpapers)));
        // Robolectric records the started activity instead of launching it, so the test builds
        // WallPapersSettings from the recorded intent.
        Intent started = shadowOf(settings).getNextStartedActivity();
        assertEquals(WallPapersSettings.class.getName(), started.getComponent().getClassName());
        // visible() attaches the window, so row clicks and the dialog that follows can work.
        WallPapersSettings activity = Robolectric.buildActivity(WallPapersSettings.class, started).setup().visible().get();
        ShadowLooper.idleMainLooper();
        // "Choose Wallpaper", then "Photos" in its dialog
        assertTrue(clickRow(activity.getWindow().getDecorView(), app.getString(R.string.ecc7_choose_wallpaper)));
        ShadowLooper.idleMainLooper();
        // The "Choose Wallpaper" row opens an IosLikeDialog; "Photos" in it is a TextView labelled
        // with R.string.local_wallpaper.
        View dialogRoot = IosLikeDialogBuilder.getLatestDialog().getWindow().getDecorView();
        find(dialogRoot, TextView.class, app.getString(R.string.local_wallpaper)).performClick();
        // On return, the gallery pick request is still waiting on the activity's shadow,
        // unanswered.
        return activity;
    }

    /** A gallery answers with a plain file URI and no crop screen is there: the picture is saved as it is. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPictureFromAFileUriIsSavedWithoutACropScreen() throws Exception {
        // The custom wallpaper is enabled and the manager started, so a panel exists to take the
        // picture.
        ControllerPrefs.setCustomWallpaperEnabled(app, true);
        ControllerManager.getInstance(app).applyState();
        File pic = new File(Environment.getExternalStorageDirectory(), "pic.png");
        // A 60 by 100 PNG; NATIVE graphics mode is needed so that compress and later decoding work
        // on real pixels.
        Bitmap picture = Bitmap.createBitmap(60, 100, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(pic)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        WallPapersSettings activity = chooseLocalWallpaper();

        ShadowActivity shadow = shadowOf(activity);
        // The pending pick is answered with a plain file URI; no crop activity is registered in
        // this test.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(pic)));

        // The picture ends up in the app's private files as controller_wallpaper.png.
        assertTrue(app.getFileStreamPath("controller_wallpaper.png").length() > 0);
        assertEquals(app.getString(R.string.save_bitmap_success), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    /** The host decodes the picture as a phone does (real graphics; BitmapFactory.decodeFile). */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPictureIsCroppedAndBecomesThePanelBackground() throws Exception {
        ControllerPrefs.setCustomWallpaperEnabled(app, true);
        ControllerManager.getInstance(app).applyState();
        // a picture on the storage and a crop screen on the host
        File pictures = new File(Environment.getExternalStorageDirectory(), "Pictures");
        pictures.mkdirs();
        Bitmap picture = Bitmap.createBitmap(60, 100, Bitmap.Config.ARGB_8888);
        // The whole picture is filled with one colour, so any pixel of a crop can be checked
        // against it.
        picture.eraseColor(0xffcc0000);
        try (FileOutputStream out = new FileOutputStream(new File(pictures, "pic.png"))) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ComponentName crop = new ComponentName("com.example.gallery", "com.example.gallery.Crop");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(crop);
        IntentFilter filter = new IntentFilter("com.android.camera.action.CROP");
        filter.addDataType("image/*");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(crop, filter);

        hk.com.dratero.android.CoreTestSupport.forgetSharedFileFolders();
        WallPapersSettings activity = chooseLocalWallpaper();

        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        // The gallery pick must use request code 1234.
        assertEquals(1234, pick.requestCode);
        // A storage-document URI naming the Pictures/pic.png file written above, the kind of URI a
        // document picker returns.
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(
                Uri.parse("content://com.android.externalstorage.documents/document/primary%3APictures%2Fpic.png")));

        ShadowActivity.IntentForResult cropRequest = shadow.getNextStartedActivityForResult();
        // After the pick, the screen asks for a crop under request code 1235.
        assertEquals(1235, cropRequest.requestCode);
        // the crop screen writes its result where it was asked to
        Uri output = cropRequest.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Bitmap cropped = Bitmap.createBitmap(picture, 0, 0, 40, 80);
        try (java.io.OutputStream out = app.getContentResolver().openOutputStream(output)) {
            cropped.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The result carries no data; the screen must read the crop from the output URI it
        // supplied.
        shadow.receiveResult(cropRequest.intent, Activity.RESULT_OK, null);
        ShadowLooper.idleMainLooper();

        assertTrue(app.getFileStreamPath("controller_wallpaper.png").exists());
        PushView panel = null;
        // Every PushView among the window manager's views is visited, and the last one found is
        // kept.
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(android.content.Context.WINDOW_SERVICE))).getViews()) {
            if (v instanceof PushView) {
                panel = (PushView) v;
            }
        }
        assertNotNull(panel);
        Drawable background = panel.getBackground();
        assertTrue(background instanceof BitmapDrawable);
        // A width of 40, not 60, shows that the cropped bitmap is the one in use; pixel (5,5) must
        // be the fill colour.
        assertEquals(40, ((BitmapDrawable) background).getBitmap().getWidth());
        assertEquals(0xffcc0000, ((BitmapDrawable) background).getBitmap().getPixel(5, 5));
    }
}
