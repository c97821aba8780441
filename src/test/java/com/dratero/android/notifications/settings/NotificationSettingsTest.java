/*
 * Drives the notification settings screens under Robolectric and checks where each change lands.
 * Rows are found by title in the view tree and tapped through their parent ListView. Results are
 * read back from NotificationsProvider's per-package columns, from the status bar view, from the
 * All page's data or from ThemeHelper. A tap only records an activity start, so each follow-on
 * screen is built from the recorded intent. Every test is bracketed by NotifTestState.freshStart
 * and clear. row and tap are public and reused by StatusBarTodayTest.
 */
package com.dratero.android.notifications.settings;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dratero.android.notifications.Notification7;
import com.dratero.android.notifications.NotificationController;
import com.dratero.android.notifications.config.NotificationsProvider;
import com.dratero.android.notifications.notification.StatusBarNotification;
import com.dratero.android.notifications.service.CleanUINotificationsService;
import com.dratero.android.notifications.service.NotificationService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import org.ralvoto.uihelper.ThemeHelper;

import cn.belrotor.ioslikeui.IosLikeDialogBuilder;
import cn.belrotor.ioslikeui.IosLikeToggleButton;
import cn.belrotor.ioslikeui.ListItem;

import hk.com.dratero.android.R;
import hk.com.dratero.android.ui.ios.PluginSettingActivityTest;

import static com.dratero.android.notifications.statusbar.CaptureCentreTest.notification;
import static com.dratero.android.notifications.statusbar.CaptureCentreTest.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The settings screens open; a per-app switch is saved in NotificationsProvider's app_config
 * and the centre obeys it; a custom status bar colour shows while that app is in front.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = hk.com.dratero.android.LauncherApplication.class)
public class NotificationSettingsTest {

    /** The switch of the row with this title, or else the view showing the title. */
    static View find(View v, String title, boolean toggle) {
        // Depth-first search. A switch matches only when its tag is a ListItem with exactly this
        // title, so it is found by its row's item rather than by any text it shows.
        if (toggle && v instanceof IosLikeToggleButton && v.getTag() instanceof ListItem
                && title.equals(((ListItem) v.getTag()).getTitle())) {
            return v;
        }
        // The whole text must equal the title; a TextView holding the title among other words does
        // not match.
        if (!toggle && v instanceof TextView && title.equals(((TextView) v).getText().toString())) {
            return v;
        }
        // Children are searched in index order and the first hit wins, so when two rows share a
        // title the earlier one in the tree is returned. Null means nothing below v matched.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), title, toggle);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The switch is preferred over the title text, so performClick on the result flips a switch
     * where the row has one and clicks the title otherwise. Null comes back when neither exists,
     * which tests use to assert that a row is hidden.
     */
    public static View row(Activity activity, String title) {
        View decor = activity.getWindow().getDecorView();
        View toggle = find(decor, title, true);
        return toggle != null ? toggle : find(decor, title, false);
    }

    /** Taps the list row that holds the view. */
    public static void tap(View view) {
        // Climbs to the row view that is a direct ListView child, because getPositionForView needs
        // that row and not one of its children. Precondition: the view lies inside a ListView.
        while (!(view.getParent() instanceof ListView)) {
            view = (View) view.getParent();
        }
        ListView list = (ListView) view.getParent();
        // The position comes from the list itself, so the list's item-click listener sees the same
        // row a real tap would give.
        list.performItemClick(view, list.getPositionForView(view), 0);
    }

    /**
     * Reads one integer column of the provider row for pkg, taking only the first matching row.
     * Precondition: the row exists; on an empty cursor moveToFirst returns false and getInt
     * throws.
     */
    static int column(Application app, String pkg, String column) {
        Cursor c = app.getContentResolver().query(NotificationsProvider.contentUri, new String[] { column },
                "package_name=?", new String[] { pkg }, null);
        c.moveToFirst();
        int v = c.getInt(0);
        c.close();
        return v;
    }

    /**
     * Writes a 40 by 30 PNG filled with one colour. Tests later check for width 40 on the panel
     * background to show that this picture got through.
     */
    static void writePicture(File file) throws Exception {
        try (OutputStream out = new FileOutputStream(file)) {
            Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
            picture.eraseColor(0xFF336699);
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** "Choose a picture", then "Local picture"; the gallery answers with a picture written for it. */
    static File pickLocalPicture(Activity bg) throws Exception {
        // The file goes in the screen's cache dir. Its path is what the crop request's data is
        // later checked against.
        File picture = new File(bg.getCacheDir(), "beach.png");
        writePicture(picture);
        tap(row(bg, "Choose a picture"));
        // The choice dialog is taken as the latest IosLikeDialogBuilder dialog, and its entry is
        // searched as plain text.
        find(IosLikeDialogBuilder.getLatestDialog().getWindow().getDecorView(), "Local picture", false).performClick();
        // No gallery runs. The recorded request is answered with RESULT_OK and a file Uri to the
        // written picture, passing the same request intent so the result is matched to that
        // request.
        Intent pick = shadowOf(bg).getNextStartedActivityForResult().intent;
        shadowOf(bg).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        return picture;
    }

    @Before
    public void setUp() {
        // Each test starts from freshStart on the Robolectric application; clear in tearDown pairs
        // with it.
        com.dratero.android.notifications.NotifTestState.freshStart(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        com.dratero.android.notifications.NotifTestState.clear();
    }

    @Test
    public void perAppSettingsAreSavedAndObeyed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        NotificationController controller = NotificationController.getInstance(app);

        // The root screen must be a Notification7, where the Status Bar Text, Apps and later rows
        // live.
        Activity root = PluginSettingActivityTest.openPaidSettings("notification");
        assertTrue(root instanceof Notification7);
        assertNotNull(row(root, "Status Bar Text"));
        assertNotNull(row(root, "Apps"));
        // battery percentage switched off: the bar stays, only its battery text goes
        View statusBar = controller.getStatusBarController().getStatusBarView();
        assertEquals(View.VISIBLE, statusBar.findViewById(R.id.batteryText).getVisibility());
        // row returns the switch here, so this click turns battery percentage off.
        row(root, "Battery Percentage").performClick();
        // Idling 300 ms of main-looper time lets work posted by the click run before views or the
        // provider are read; the same wait follows each later switch.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, statusBar.getVisibility());
        assertEquals(View.GONE, statusBar.findViewById(R.id.batteryText).getVisibility());

        // the app list: each installed app with its settings row, opened by a tap
        hk.com.dratero.android.Start.installSampleApps();
        Activity list = openAppList(root);
        assertNotNull(row(list, "Mail"));

        tap(row(list, "Mail"));
        // The tap only recorded a startActivityForResult, so the AppSettingsActivity is built from
        // that intent.
        Activity mail = Robolectric.buildActivity(AppSettingsActivity.class,
                shadowOf(list).getNextStartedActivityForResult().intent).setup().visible().get();
        row(mail, "In Notification Center").performClick();
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        // is_on 0 shows the switch turned Mail off in the provider.
        assertEquals(0, column(app, "com.example.mail", "is_on"));
        mail.findViewById(R.id.style_shadow).performClick();
        // alert_style becomes 4; in AlertStyleTest that style opens AlertActivity.
        assertEquals(4, column(app, "com.example.mail", "alert_style"));

        // NotificationService is created before the capture service is set up, the same order the
        // other capturing tests use.
        Robolectric.buildService(NotificationService.class).create();
        CleanUINotificationsService capture = Robolectric.setupService(CleanUINotificationsService.class);
        post(capture, "com.example.mail", notification(app, "Ann: lunch?", "com.example.mail"));
        post(capture, "com.example.chat", notification(app, "Bob: hi", "com.example.chat"));
        com.dratero.android.notifications.statusbar.CentreProbe probe =
                new com.dratero.android.notifications.statusbar.CentreProbe(controller);
        // Only chat is listed: mail's post was dropped because its is_on is now 0.
        assertEquals(1, probe.count());
        assertEquals("com.example.chat", probe.packageAt(0));

        // status bar colour of the mail app, from its row: switched on in its screen, a custom colour
        // touched in the colour field and confirmed, then a colour of the palette tapped
        tap(row(mail, "Status bar color"));
        // This row starts its screen with a plain startActivity, so getNextStartedActivity holds
        // it.
        Activity colour = Robolectric.buildActivity(StatusColorSettingsActivity.class,
                shadowOf(mail).getNextStartedActivity()).setup().visible().get();
        row(colour, "Status Bar Color").performClick();
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        // Switching the colour on sets has_custom_status_bar_color to 1 for mail.
        assertEquals(1, column(app, "com.example.mail", "has_custom_status_bar_color"));
        View field = colour.findViewById(R.id.color_picker);
        // A single ACTION_DOWN at x 0 and y equal to the field's height. The stored colour changes
        // only after the color_preview click that follows.
        field.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, field.getHeight(), 0));
        colour.findViewById(R.id.color_preview).performClick();
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        // column returns an int and 0xFFFF0000 is a negative int literal; both widen to long the
        // same way, so the comparison holds.
        assertEquals(0xFFFF0000, column(app, "com.example.mail", "custom_status_bar_color"));
        GridView palette = colour.findViewById(R.id.X);
        // Clicks palette cell 7 with the adapter's own id for that position, as the GridView would
        // on a tap. The colour is then read from the view under R.id.ar.
        palette.performItemClick(palette.getChildAt(7), 7, palette.getAdapter().getItemId(7));
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertEquals(0xFF007AFF, ((ColorDrawable) colour.findViewById(R.id.ar).getBackground()).getColor());

        // A window-state event naming mail's package marks mail as the app in front.
        AccessibilityEvent front = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
        front.setPackageName("com.example.mail");
        capture.onAccessibilityEvent(front);
        ShadowLooper.idleMainLooper();
        View bar = controller.getStatusBarController().getStatusBarView();
        assertTrue(bar.getBackground() instanceof ColorDrawable);
        // The bar shows the palette colour, not the earlier 0xFFFF0000, so the palette choice
        // replaced the custom colour.
        assertEquals(0xFF007AFF, ((ColorDrawable) bar.getBackground()).getColor());

        // panel background, opened from its row: the picture row shows once it is switched on; a
        // local picture picked and cropped becomes the panel's background
        tap(row(root, "Panel Background"));
        hk.com.dratero.android.CoreTestSupport.forgetSharedFileFolders();
        ExpandStatusBarBgSetting bg = Robolectric.buildActivity(ExpandStatusBarBgSetting.class,
                shadowOf(root).getNextStartedActivity()).setup().visible().get();
        // Choose a picture is absent until Custom Background is switched on.
        assertNull(row(bg, "Choose a picture"));
        row(bg, "Custom Background").performClick();
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        ComponentName cropper = new ComponentName("com.example.gallery", "com.example.gallery.Crop");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(cropper);
        IntentFilter cropFilter = new IntentFilter("com.android.camera.action.CROP");
        cropFilter.addDataType("image/*");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(cropper, cropFilter);
        File picture = pickLocalPicture(bg);
        // The crop request comes after the pick result, and its data must be the picked file.
        Intent crop = shadowOf(bg).getNextStartedActivityForResult().intent;
        assertEquals(picture.getPath(), crop.getData().getPath());
        // the crop app writes the cropped picture where it is asked to
        try (OutputStream out = app.getContentResolver().openOutputStream((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            // A fresh 40 by 30 bitmap is written to the EXTRA_OUTPUT Uri as the cropped result;
            // width 40 is what the last assertion checks.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The result intent carries nothing; the cropped picture exists only at the output Uri.
        shadowOf(bg).receiveResult(crop, Activity.RESULT_OK, new Intent());
        ShadowLooper.idleMainLooper();
        // The key_noti ThemeHelper's background has width 40, matching the written picture.
        assertEquals(40, ThemeHelper.getInstance(app, "key_noti").getBackgroundBitmap().getWidth());
    }

    /** On a phone without a crop app, the picked picture itself becomes the panel's background. */
    @Test
    public void aPictureIsSetWithoutACropApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity root = PluginSettingActivityTest.openPaidSettings("notification");
        tap(row(root, "Panel Background"));
        ExpandStatusBarBgSetting bg = Robolectric.buildActivity(ExpandStatusBarBgSetting.class,
                shadowOf(root).getNextStartedActivity()).setup().visible().get();
        row(bg, "Custom Background").performClick();
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        // No cropper is registered here, so the pick result alone has to set the background.
        pickLocalPicture(bg);
        ShadowLooper.idleMainLooper();
        assertEquals(40, ThemeHelper.getInstance(app, "key_noti").getBackgroundBitmap().getWidth());
    }

    /** A red value typed above 255 in the colour field counts as full red. */
    @Test
    public void aRedAbove255IsFullRed() {
        Application app = RuntimeEnvironment.getApplication();
        hk.com.dratero.android.Start.installSampleApps();
        // The colour screen is opened directly for com.example.mail through the app extra, without
        // going through the settings rows.
        Activity colour = Robolectric.buildActivity(StatusColorSettingsActivity.class,
                new Intent(app, StatusColorSettingsActivity.class).putExtra("app", "com.example.mail")).setup().visible().get();
        row(colour, "Status Bar Color").performClick();
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        // Green and blue are set to 0 before red gets 300, so the hex and preview reflect all
        // three. Each field takes focus first. The red value 300 is expected to show as ff, giving
        // ff0000.
        for (int id : new int[] {R.id.color_green, R.id.color_blue, R.id.color_red}) {
            TextView field = colour.findViewById(id);
            field.requestFocus();
            field.setText(id == R.id.color_red ? "300" : "0");
        }
        assertEquals("ff0000", ((TextView) colour.findViewById(R.id.color_hex)).getText().toString());
        assertEquals(0xFFFF0000, ((ColorDrawable) colour.findViewById(R.id.color_preview).getBackground()).getColor());
    }

    /** In the app list's edit mode, an app dragged from the lower group into the upper one is let in again. */
    @Test
    @Config(qualifiers = "h1000dp")
    public void anAppDraggedIntoTheUpperGroupIsLetIn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        hk.com.dratero.android.Start.installSampleApps();
        // Mail is disabled and saved before the list opens, so it starts outside the upper group.
        com.dratero.android.notifications.config.App mail = NotificationController.getInstance(app).getConfig().getApp("com.example.mail");
        mail.setContext(app);
        mail.setEnabled(false);
        mail.save();

        Activity root = PluginSettingActivityTest.openPaidSettings("notification");
        Activity list = openAppList(root);
        list.findViewById(R.id.editButton).performClick();
        ShadowLooper.idleMainLooper();
        // Mail's drag handle is pulled up onto the first row under the upper group's title
        View mailRow = row(list, "Mail");
        while (!(mailRow.getParent() instanceof ListView)) {
            mailRow = (View) mailRow.getParent();
        }
        ListView apps = (ListView) mailRow.getParent();
        View handle = mailRow.findViewById(R.id.O);
        float x = handle.getLeft() + handle.getWidth() / 2f;
        float y = mailRow.getTop() + mailRow.getHeight() / 2f;
        // getChildAt counts from the first laid-out child, so child 2 is the third row on screen;
        // that is adapter position 2 only while the list is at its top.
        float to = apps.getChildAt(2).getTop() + apps.getChildAt(2).getHeight() / 2f;
        drag(apps, MotionEvent.ACTION_DOWN, x, y);
        // Ten even steps, step i at y + (to - y) * i / 10. With y 500 and to 100, step 1 is at 460
        // and step 10 reaches 100.
        for (int i = 1; i <= 10; i++) {
            drag(apps, MotionEvent.ACTION_MOVE, x, y + (to - y) * i / 10);
        }
        drag(apps, MotionEvent.ACTION_UP, x, to);
        // Mail's is_on is back to 1 after the drop.
        assertEquals(1, column(app, "com.example.mail", "is_on"));
    }

    /**
     * The event goes to the ListView itself and is recycled after dispatch. Down time and event
     * time are both 0. The 30 ms of looper time lets any delayed drag work run before the next
     * event.
     */
    static void drag(View view, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
        ShadowLooper.idleMainLooper(30, TimeUnit.MILLISECONDS);
    }

    /** The Apps row opens the app list, which loads the installed apps in the background. */
    private static Activity openAppList(Activity root) throws InterruptedException {
        tap(row(root, "Apps"));
        Activity list = Robolectric.buildActivity(NotificationsSettingsActivity.class,
                shadowOf(root).getNextStartedActivity()).setup().visible().get();
        // The list fills in the background, so the main looper is idled up to 50 times at 100 ms,
        // about five seconds, until a Mail row shows. If it never does, the list is returned
        // anyway and later row lookups get null.
        for (int i = 0; i < 50 && row(list, "Mail") == null; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        return list;
    }
}
