/*
 * Drives the launcher's settings screens through the SettingsScreens helpers, which open a row's
 * screen, tap a keyed row, flip a switch or find a view. Each test then checks what the action
 * left behind: the SharedPreferences from SettingsHelper, the next activity the shadow recorded,
 * the latest IosLikeDialogBuilder dialog, or a toast. Where a check reads the launcher, the test
 * builds one with Robolectric and waits with CoreTestSupport.settle until LauncherModel.isLoaded.
 */
package hk.com.dratero.android.ui.ios;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.belrotor.ioslikeui.IosLikeDialogBuilder;
import hk.com.dratero.android.CoreTestBase;
import hk.com.dratero.android.CoreTestSupport;
import hk.com.dratero.android.Launcher;
import hk.com.dratero.android.LauncherModel;
import hk.com.dratero.android.PackageHelper;
import hk.com.dratero.android.R;
import hk.com.dratero.android.ui.ios.cb.SettingsHelper;

/** The main settings, advanced, search page and about screens. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest extends CoreTestBase {

    @Test
    public void mainSettingsOpenAdvancedWhoseBlurSwitchIsSavedForTheLauncher() {
        IosLikeSettingActivity main = SettingsScreens.mainSettings();
        // The shortcut row is not really opened here; the shadow only records the intent, and the
        // test compares its target class.
        SettingsScreens.tap(main, "shortcut_settings");
        assertEquals(ShortcutSettingsActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        AdvanceSettingsActivity advanced = SettingsScreens.open(main, "advance_settings_item", AdvanceSettingsActivity.class);
        // The preferences object is taken once and read again after each flip, so every assertion
        // sees what the switch wrote.
        SharedPreferences prefs = SettingsHelper.getInstance(advanced).getPreferences();
        assertFalse(prefs.getBoolean("effects_blur_switch", false));
        SettingsScreens.flip(advanced, "settings_blur_animation_name");
        assertTrue(prefs.getBoolean("effects_blur_switch", false));
        // The launcher is built only after the switch is saved as on, and isBlurEnabled is read
        // once its model has loaded.
        Robolectric.buildActivity(Launcher.class).setup();
        CoreTestSupport.settle(() -> LauncherModel.isLoaded);
        assertTrue(Launcher.isBlurEnabled());
        SettingsScreens.flip(advanced, "settings_blur_animation_name");
        // The default here is true, so the check passes only if the second flip stored false, not
        // if the key was simply absent.
        assertFalse(prefs.getBoolean("effects_blur_switch", true));
    }

    /**
     * The qualifiers give the run an 800 by 1280 dp screen at mdpi, the tablet case the test name
     * refers to.
     */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w800dp-h1280dp-mdpi")
    public void onATabletThePhoneLayoutRowAsksThenSwitchesTheLauncherToThePhoneLayout() {
        // The launcher is built and loaded first, so the layout change is made while it is
        // running.
        Robolectric.buildActivity(Launcher.class).setup();
        CoreTestSupport.settle(() -> LauncherModel.isLoaded);
        AdvanceSettingsActivity advanced = SettingsScreens.open(SettingsScreens.mainSettings(), "advance_settings_item", AdvanceSettingsActivity.class);
        // Rows are found by the text shown as their detail, not by position: each row whose detail
        // reads Phone layout is tapped through its own key.
        ListView rows = SettingsScreens.listWithKey(advanced, "1");
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            if ("Phone layout".equals(((cn.belrotor.ioslikeui.ListItem) rows.getAdapter().getItem(i)).getDetail())) {
                SettingsScreens.tap(advanced, ((cn.belrotor.ioslikeui.ListItem) rows.getAdapter().getItem(i)).getKey());
            }
        }
        // The row asks first: the latest IosLikeDialogBuilder dialog is confirmed with its OK
        // button before the preference is checked.
        SettingsScreens.button(IosLikeDialogBuilder.getLatestDialog(), advanced.getString(R.string.iphone_dlg_btn_ok_str)).performClick();
        // A default of true makes the check pass only when false was actually stored.
        assertFalse(SettingsHelper.getInstance(advanced).getPreferences().getBoolean("pad_switch", true));
    }

    @Test
    public void theTaskBarWidgetRowPicksAWidgetAndTheBrowserRowAddsItsShortcutToTheRedirectedPage() {
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        CoreTestSupport.settle(() -> LauncherModel.isLoaded);
        // The switch is written before mainSettings is called, so the main screen is built with it
        // already on.
        SettingsHelper.getInstance(launcher).getPreferences().edit().putBoolean("taskview_widget_switch", true).commit();
        IosLikeSettingActivity main = SettingsScreens.mainSettings();
        SettingsScreens.tap(main, "widget_info_name");
        // The widget row starts the system widget picker for a result; only the intent action is
        // checked.
        assertEquals(AppWidgetManager.ACTION_APPWIDGET_PICK, shadowOf(main).getNextStartedActivityForResult().intent.getAction());

        // The browser row adds a shortcut to the workspace; settle polls until an icon titled with
        // browser_title appears, and clicking that icon must start an activity with the expected
        // data address.
        SettingsScreens.tap(main, "settings_browser_shortcut");
        String browser = main.getString(R.string.browser_title);
        CoreTestSupport.settle(() -> CoreTestSupport.findIcon(launcher.workspace, browser) != null);
        CoreTestSupport.findIcon(launcher.workspace, browser).performClick();
        assertEquals("http://m.launcher.example", shadowOf(launcher).getNextStartedActivity().getDataString());
    }

    @Test
    public void aPickedWidgetWhoseAppWasRemovedMeanwhileLeavesTheTaskBarRowAtNone() {
        // No launcher is built here; the switch is written through the application context before
        // the main screen opens.
        SettingsHelper.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).getPreferences().edit().putBoolean("taskview_widget_switch", true).commit();
        IosLikeSettingActivity main = SettingsScreens.mainSettings();
        SettingsScreens.tap(main, "widget_info_name");
        android.content.Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        // The picker's answer is made by hand: RESULT_OK with a data intent holding only the pick
        // intent's own extras. The row at index 1 must still be tagged with the none string.
        shadowOf(main).receiveResult(pick, android.app.Activity.RESULT_OK, new android.content.Intent().putExtras(pick));
        ListView rows = SettingsScreens.listWithKey(main, "widget_info_name");
        assertEquals(main.getString(R.string.none), ((cn.belrotor.ioslikeui.ListItem) rows.getAdapter().getItem(1)).getTag());
    }

    @Test
    public void statusBarSwitchOfTheMainScreenIsSaved() {
        IosLikeSettingActivity main = SettingsScreens.mainSettings();
        SharedPreferences prefs = SettingsHelper.getInstance(main).getPreferences();
        // The starting value is read rather than assumed, and the last check uses it as the
        // default, so it holds only if the flip stored the opposite value.
        boolean before = prefs.getBoolean("statusbar_switch", false);
        SettingsScreens.flip(main, "statusbar_switch");
        assertEquals(!before, prefs.getBoolean("statusbar_switch", before));
    }

    @Test
    public void deviceNameUpToEightCharactersIsSavedAndAnEmptyOneRefused() {
        SearchPageSettings page = SettingsScreens.open(SettingsScreens.mainSettings(), "search_page", SearchPageSettings.class);
        // none saved yet: the device is named as the search page names it (LauncherConfig.buildDeviceTitle)
        assertEquals(page.getString(R.string.search_phone_device_name), page.deviceName);
        // The first ListView under the decor view is taken. populateItems creates its child rows
        // so that item 0 can be clicked, which opens the name dialog.
        ListView first = SettingsScreens.find(page.getWindow().getDecorView(), ListView.class, null);
        shadowOf(first).populateItems();
        first.performItemClick(first.getChildAt(0), 0, 0);
        Dialog dialog = IosLikeDialogBuilder.getLatestDialog();
        EditText name = SettingsScreens.find(dialog.getWindow().getDecorView(), EditText.class, null);

        // The same dialog and field are reused for each try; an empty name leaves device_name
        // unset.
        name.setText("");
        SettingsScreens.button(dialog, page.getString(hk.com.dratero.android.R.string.str_ok)).performClick();
        assertFalse(page.prefs.contains("device_name"));

        // Kitchen has seven characters, within the limit, and is saved as typed.
        name.setText("Kitchen");
        SettingsScreens.button(dialog, page.getString(hk.com.dratero.android.R.string.str_ok)).performClick();
        assertEquals("Kitchen", page.prefs.getString("device_name", null));
        // Living room has eleven characters; the field keeps only eight of them.
        name.setText("Living room");
        assertEquals(8, name.getText().length());
    }

    @Test
    public void aboutShowsTheVersionAndFiveTapsTheBuildInfo() {
        AboutUsActivity about = SettingsScreens.open(SettingsScreens.mainSettings(), "about", AboutUsActivity.class);
        // The TextView inside the version row is found by its text, which must equal
        // PackageHelper.getAppVersionName.
        TextView version = SettingsScreens.find(SettingsScreens.row(about, "version"), TextView.class,
                PackageHelper.getAppVersionName(about));
        assertNotNull(version);
        // SystemClock.sleep moves Robolectric's clock rather than blocking: a second passes before
        // the first tap, and each tap comes 100 ms after the previous one.
        SystemClock.sleep(1000);
        // No toast may appear before any of the five taps; after the fifth, the latest toast must
        // begin with Builder:.
        for (int i = 0; i < 5; i++) {
            assertNull(ShadowToast.getTextOfLatestToast());
            SystemClock.sleep(100);
            SettingsScreens.tap(about, "version");
        }
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Builder: "));
    }

    @Test
    public void restoreOfTheIconSortScreenWithoutABackupOnlyTellsSo() {
        // External storage is marked as mounted first; with no backup present, restore starts no
        // activity and the latest toast is the no-archive summary.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        IconSortActivity sort = SettingsScreens.open(SettingsScreens.mainSettings(), "icon_sort", IconSortActivity.class);
        SettingsScreens.tap(sort, "restore");
        assertNull(shadowOf(sort).getNextStartedActivity());
        assertEquals(sort.getString(R.string.settings_restore_no_archive_summary), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theBrowserShortcutScreenClosesFromItsCloseButton() {
        // The screen is built directly; its right button carries the close label, and clicking it
        // finishes the activity.
        SettingsBrowserShortcutActivity screen = Robolectric.buildActivity(SettingsBrowserShortcutActivity.class).setup().get();
        android.widget.Button close = screen.getRightButton();
        assertEquals(screen.getString(hk.com.dratero.android.R.string.str_close), close.getText().toString());
        close.performClick();
        assertTrue(screen.isFinishing());
    }
}
