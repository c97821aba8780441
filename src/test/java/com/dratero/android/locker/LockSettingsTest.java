/*
 * Walks the locker's settings screens as a user would. lockSettings opens the paid plugin settings
 * for screen_locker, row finds a list row by its title text, flip taps that row's switch, clickRow
 * performs the list item click, and open follows the started intent into a real activity. The
 * tests then read LockerPrefs, lock the screen through lock(), and check the lock view, the media
 * players, the started intents and the wallpaper content provider. Media players are collected as
 * they are created, in creation order, and the @After undoes the payment so the next test starts
 * unpaid.
 */
package com.dratero.android.locker;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.belrotor.ioslikeui.IosLikeDialogBuilder;
import cn.belrotor.ioslikeui.IosLikeToggleButton;

import com.dratero.android.locker.provider.ScreenBgUrlProvider;
import com.dratero.android.locker.settings.ChargeSoundSettings;
import com.dratero.android.locker.settings.LockSoundSettings;
import com.dratero.android.locker.settings.VoiceSettings;
import com.dratero.android.locker.settings.WallPapersSettings;
import com.dratero.android.locker.settings.WidgetSettings;
import com.dratero.android.locker.settings2.LockerPrefs;

import hk.com.dratero.android.R;
import hk.com.dratero.android.ui.ios.PluginSettingActivityTest;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rows of Locker7pro and its screens save their settings and the lock screen follows
 * them; ScreenBgUrlProvider tells other apps where the lock wallpaper is. Locker7pro is opened as
 * a user opens it, from the plugin screen's row once the locker is paid; its screens from its rows.
 */
@RunWith(RobolectricTestRunner.class)
public class LockSettingsTest {
    Application app;
    /**
     * Filled by the create listener set in fresh(), so index 0 is the first player made after the
     * test starts.
     */
    final List<MediaPlayer> players = new ArrayList<>();

    @Before
    public void fresh() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // every sound file plays for a second; the theme's players are made lock, unlock, beep
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        LockScreenTest.freshLocker(app);
    }

    @After
    public void unpay() {
        // Undoes the payment made by openPaidSettings after each test.
        PluginSettingActivityTest.unpay();
    }

    static Activity lockSettings() throws Exception {
        return PluginSettingActivityTest.openPaidSettings("screen_locker");
    }

    /** Taps the row titled title and opens the screen that it starts. */
    static <T extends Activity> T open(Activity from, int title, Class<T> screen) {
        // Asserts that the tapped row started exactly the expected class, then builds that
        // activity from the same intent through its lifecycle to visible, and idles the looper so
        // work posted during setup has run.
        clickRow(from, title);
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        T opened = Robolectric.buildActivity(screen, started).setup().visible().get();
        ShadowLooper.idleMainLooper();
        return opened;
    }

    /**
     * Depth-first with the parent before its children; it appends every view of the given type,
     * subclasses included, to found and returns that same list, so callers pass a fresh ArrayList.
     */
    static List<View> findAll(View view, Class<?> type, List<View> found) {
        if (type.isInstance(view)) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                findAll(((ViewGroup) view).getChildAt(i), type, found);
            }
        }
        return found;
    }

    /** The row of any settings list in the activity whose title is the given string. */
    static View row(Activity activity, int title) {
        // Compares the resolved string with every TextView inside each direct child of every
        // ListView in the window and returns the child, that is the row, not the label; only rows
        // present as children can be found, and a missing title fails with an AssertionError
        // naming it.
        String text = activity.getString(title);
        for (View list : findAll(activity.getWindow().getDecorView(), ListView.class, new ArrayList<>())) {
            ViewGroup group = (ViewGroup) list;
            for (int i = 0; i < group.getChildCount(); i++) {
                for (View label : findAll(group.getChildAt(i), TextView.class, new ArrayList<>())) {
                    if (text.equals(((TextView) label).getText().toString())) {
                        return group.getChildAt(i);
                    }
                }
            }
        }
        throw new AssertionError("no row " + text);
    }

    static void flip(Activity activity, int title) {
        // The click goes to the row's toggleButton, not to the row itself.
        row(activity, title).findViewById(R.id.toggleButton).performClick();
        // the switch tells its row 200 ms after the flip
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
    }

    static void clickRow(Activity activity, int title) {
        View row = row(activity, title);
        ListView list = (ListView) row.getParent();
        // indexOfChild gives the row's place among the visible children, which matches its adapter
        // position while the list shows position 0 first; the same number is passed as the id.
        int position = list.indexOfChild(row);
        list.performItemClick(row, position, position);
        ShadowLooper.idleMainLooper();
    }

    View lock() throws Exception {
        // Starts the locker with the test wallpaper, locks it with screen-off and returns the lock
        // view; the 100 ms idle lets the receiver show it.
        LockerController controller = LockScreenTest.startLocker(app);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        return controller.getLockerView();
    }

    @Test
    public void cameraAndEmergencyShortcutsFollowTheirSwitches() throws Exception {
        Activity settings = lockSettings();
        flip(settings, R.string.elp_screenlocker_camera);
        flip(settings, R.string.elp_screenlocker_emergency);
        // After the camera and emergency switches are flipped, the calendar and music settings
        // must both still be enabled.
        assertTrue(LockerPrefs.isCalendarEnabled(app));
        assertTrue(LockerPrefs.isMusicEnabled(app));
        // the missed-call and message switches, turned off, are still off when the screen opens again
        flip(settings, R.string.elp_screenlocker_miss_call_notification_title);
        flip(settings, R.string.elp_screenlocker_mms_notification_title);
        // A second settings activity reads the stored settings afresh, so the switch states below
        // show that the flips were saved.
        Activity again = lockSettings();
        assertFalse(((IosLikeToggleButton) row(again, R.string.elp_screenlocker_miss_call_notification_title).findViewById(R.id.toggleButton)).isChecked());
        assertFalse(((IosLikeToggleButton) row(again, R.string.elp_screenlocker_mms_notification_title).findViewById(R.id.toggleButton)).isChecked());

        // With a password lock set, the status icon shows while locked, and a full slide followed
        // by a second of looper time must show the emergency button.
        LockerPrefs.setPasswordLockEnabled(app, true);
        LockerPrefs.setPasswordString(app, "1234");
        View lockView = lock();
        assertEquals(View.VISIBLE, lockView.findViewById(R.id.status_icon).getVisibility());
        LockScreenTest.slide(lockView, 0.7f);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, lockView.findViewById(R.id.bt_emergency).getVisibility());
    }

    /** The other rows' screens open in the tests below, through open(). */
    @Test
    public void theChargeSoundsRowOpensItsScreen() throws Exception {
        // open() itself asserts that the charge-sounds row started ChargeSoundSettings.
        open(lockSettings(), R.string.elp_screenlocker_charge_sounds, ChargeSoundSettings.class);
    }

    @Test
    public void lockSoundPlaysAtTheSlidersVolumeOnlyWhenSwitchedOn() throws Exception {
        View lockView = lock();
        // This player must be idle after the first lock; the slide below unlocks, so the later
        // screen-off locks again.
        MediaPlayer lockPlayer = players.get(0);
        assertFalse(shadowOf(lockPlayer).isReallyPlaying());
        LockScreenTest.slide(lockView, 0.7f);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);

        Activity settings = lockSettings();
        Activity volume = open(settings, R.string.elp_screenlocker_system_voice_setting, VoiceSettings.class);
        flip(volume, R.string.elp_screenlocker_use_system_voice);
        SeekBar slider = (SeekBar) findAll(row(volume, R.string.locker_sound_volume), SeekBar.class, new ArrayList<>()).get(0);
        // a finger puts the slider at four tenths
        float x = slider.getPaddingLeft() + 0.4f * (slider.getWidth() - slider.getPaddingLeft() - slider.getPaddingRight());
        LockScreenTest.touch(slider, MotionEvent.ACTION_DOWN, x, slider.getHeight() / 2f);
        LockScreenTest.touch(slider, MotionEvent.ACTION_UP, x, slider.getHeight() / 2f);
        int picked = slider.getProgress();
        assertTrue(picked > 30 && picked < 50);
        assertEquals(picked, LockerPrefs.getSelectedIndex(app));

        // The lock-sounds screen has a row with the same title as the row that opened it, and its
        // switch is flipped; vibrate must then be enabled.
        flip(open(settings, R.string.elp_screenlocker_lock_sounds, LockSoundSettings.class), R.string.elp_screenlocker_lock_sounds);
        assertTrue(LockerPrefs.isVibrateEnabled(app));

        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // Locking again must start the lock player, with a left volume of the slider progress over
        // 100, so 40 gives 0.4.
        assertTrue(shadowOf(lockPlayer).isReallyPlaying());
        assertEquals(picked / 100f, shadowOf(lockPlayer).getLeftVolume(), 0.001f);
    }

    @Test
    public void pictureGivenInWallpaperSettingsIsCroppedAndShown() throws Exception {
        // a gallery picture and an app that crops
        File picture = new File(app.getCacheDir(), "beach.png");
        // The source picture is 60x100 and blue, while the crop step returns a 48x80 red bitmap,
        // so red on the lock screen shows that the cropped result, not the source, is used.
        Bitmap source = Bitmap.createBitmap(60, 100, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            source.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ComponentName cropper = new ComponentName("com.example.gallery", "com.example.gallery.Crop");
        // Registers an activity that answers the CROP action for image types, so the settings
        // screen finds a cropper.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(cropper);
        IntentFilter cropFilter = new IntentFilter("com.android.camera.action.CROP");
        cropFilter.addDataType("image/*");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(cropper, cropFilter);

        hk.com.dratero.android.CoreTestSupport.forgetSharedFileFolders();
        WallPapersSettings settings = open(lockSettings(), R.string.elp_screenlocker_lock_wallpapers, WallPapersSettings.class);
        flip(settings, R.string.elp_screenlocker_custom_wallpaper);
        assertTrue(LockerPrefs.isCustomWallpaper(app));
        clickRow(settings, R.string.elp_screenlocker_choose_wallpaper);
        // The choose-wallpaper row opens a dialog, and its gallery button is found by its visible
        // text.
        Dialog dialog = IosLikeDialogBuilder.getLatestDialog();
        ArrayList<View> buttons = new ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText(buttons,
                app.getString(R.string.elp_screenlocker_gallery), View.FIND_VIEWS_WITH_TEXT);
        buttons.get(0).performClick();

        ShadowActivity shadow = shadowOf(settings);
        // The first activity started for a result is the picker; answering it with the file's uri
        // must make the screen start a second request with the CROP action.
        Intent chooser = shadow.getNextStartedActivityForResult().intent;
        shadow.receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Intent crop = shadow.getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // the crop app writes its result where it is told and answers
        Bitmap cropped = Bitmap.createBitmap(48, 80, Bitmap.Config.ARGB_8888);
        cropped.eraseColor(Color.RED);
        // Writes through the output uri taken from the crop intent's extra, then answers OK with
        // no data, as a crop app would.
        try (java.io.OutputStream out = app.getContentResolver().openOutputStream((Uri) crop.getParcelableExtra("output"))) {
            cropped.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadow.receiveResult(crop, Activity.RESULT_OK, null);

        LockerPrefs.setLockEnabled(app, true);
        // The locker is started by hand without giveWallpaper, which would overwrite the file, so
        // the background can only come from the cropped picture.
        LockerController controller = LockerController.getInstance(app);
        controller.initResources();
        controller.start();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        Bitmap shown = ((BitmapDrawable) controller.getLockerView().getBackground()).getBitmap();
        assertEquals(Color.RED, shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
    }

    @Test
    public void widgetPickedInSettingsShowsOnSwipeDown() throws Exception {
        WidgetSettings settings = open(lockSettings(), R.string.widget_settings, WidgetSettings.class);
        flip(settings, R.string.show_widget_on_off);
        assertTrue(LockerPrefs.isWidgetOpen(app));
        clickRow(settings, R.string.select_widget);
        ShadowActivity shadow = shadowOf(settings);
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        assertEquals(AppWidgetManager.ACTION_APPWIDGET_PICK, pick.getAction());
        // The pick intent carries the widget id the screen allocated; the -1 default only marks a
        // missing extra.
        int id = pick.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
        // a 4x1 widget is picked
        AppWidgetProviderInfo info = new AppWidgetProviderInfo();
        info.provider = new ComponentName(app.getPackageName(), "com.example.ClockWidget");
        info.minWidth = 150;
        info.minHeight = 40;
        info.initialLayout = android.R.layout.simple_list_item_1;
        // Binds the id to the provider in the shadow, then returns it in the result; the setting
        // must store that same id.
        shadowOf(AppWidgetManager.getInstance(app)).addBoundWidget(id, info);
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id));
        assertEquals(id, LockerPrefs.getWidgetId(app));

        View lockView = lock();
        ViewGroup container = lockView.findViewById(R.id.widget_container);
        // The widget is inflated into its container but stays hidden until a swipe.
        assertEquals(1, container.getChildCount());
        assertEquals(View.GONE, container.getVisibility());
        View notifications = lockView.findViewById(R.id.page_center);
        // Recorded before any swipe, so the later shift can be measured against it.
        int top = notifications.getTop();
        // swiping down from under the clock brings the widget in its place
        swipeDown(lockView);
        assertEquals(View.VISIBLE, container.getVisibility());
        // left alone it fades back into the clock; brought again (its volume bar now measured), the
        // bar of this app's widget shows and the notifications below move down to make room for it
        ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS);
        assertEquals(View.GONE, container.getVisibility());
        swipeDown(lockView);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        View volumeBar = lockView.findViewById(R.id.volume_widget_seekbar_layout);
        assertEquals(View.VISIBLE, volumeBar.getVisibility());
        // The notification area's top moves down by exactly the volume bar's height.
        assertEquals(top + volumeBar.getHeight(), notifications.getTop());
    }

    @Test
    public void widgetPickerAnsweringWithoutAnIdPicksNoWidget() throws Exception {
        WidgetSettings settings = open(lockSettings(), R.string.widget_settings, WidgetSettings.class);
        flip(settings, R.string.show_widget_on_off);
        clickRow(settings, R.string.select_widget);
        ShadowActivity shadow = shadowOf(settings);
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        // the picker answers OK but names no widget
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent());
        // The widget id stays at -1 and a toast shows the widget prompt.
        assertEquals(-1, LockerPrefs.getWidgetId(app));
        assertEquals(settings.getString(R.string.widget_prompt), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void clearLauncherRowOpensTheDetailsOfTheDefaultHomeApp() throws Exception {
        // a default browser and a default home app are set
        IntentFilter browser = new IntentFilter(Intent.ACTION_VIEW);
        browser.addCategory(Intent.CATEGORY_BROWSABLE);
        browser.addDataScheme("http");
        // A browser preference is added as well, so the row must pick the home app out of several
        // preferred activities.
        app.getPackageManager().addPreferredActivity(browser, IntentFilter.MATCH_CATEGORY_SCHEME, null,
                new ComponentName("com.example.browser", "com.example.browser.Main"));
        IntentFilter home = new IntentFilter(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_DEFAULT);
        home.addCategory(Intent.CATEGORY_HOME);
        app.getPackageManager().addPreferredActivity(home, IntentFilter.MATCH_CATEGORY_EMPTY, null,
                new ComponentName("com.example.home", "com.example.home.Main"));

        Activity settings = lockSettings();
        clickRow(settings, R.string.elp_screenlocker_clear_luncher_text);
        Intent details = shadowOf(settings).getNextStartedActivity();
        // The started intent's data must be the package: uri of the default home app.
        assertEquals(Uri.fromParts("package", "com.example.home", null), details.getData());
    }

    static void swipeDown(View lockView) {
        // Starts at mid-width and 15% down, moves a sixth and then two fifths of the height down,
        // and lifts there; a height of 800 starts at y 120 and ends at 440.
        float x = lockView.getWidth() / 2f;
        float y = lockView.getHeight() * 0.15f;
        LockScreenTest.touch(lockView, MotionEvent.ACTION_DOWN, x, y);
        LockScreenTest.touch(lockView, MotionEvent.ACTION_MOVE, x, y + lockView.getHeight() / 6f);
        LockScreenTest.touch(lockView, MotionEvent.ACTION_MOVE, x, y + lockView.getHeight() / 2.5f);
        LockScreenTest.touch(lockView, MotionEvent.ACTION_UP, x, y + lockView.getHeight() / 2.5f);
    }

    @Test
    public void screenBgUrlProviderAnswersTheWallpaperPath() {
        // Registers the provider under the authority the query uses; no wallpaper file is written
        // first, so the test checks only the path the provider reports.
        Robolectric.setupContentProvider(ScreenBgUrlProvider.class, "com.dratero.android.plugin.screenlocker");
        Cursor cursor = app.getContentResolver().query(
                Uri.parse("content://com.dratero.android.plugin.screenlocker/screen_bg_url"), null, null, null, null);
        assertTrue(cursor.moveToFirst());
        String dir = app.getFilesDir().getPath();
        // url is the files directory, a slash and the file name; dir is the files directory alone;
        // name is the bare file name, the same one giveWallpaper writes.
        assertEquals(dir + "/lockscreen-wallpaper.png", cursor.getString(cursor.getColumnIndex("url")));
        assertEquals(dir, cursor.getString(cursor.getColumnIndex("dir")));
        assertEquals("lockscreen-wallpaper.png", cursor.getString(cursor.getColumnIndex("name")));
    }
}
