/*
 * Tests of the font and icon settings screen: for each pick, the screen is opened from the main
 * settings, a row is tapped, and the picker it starts for a result is built from that intent. An
 * option is tapped in the picker, and its result is handed back to the screen with receiveResult.
 * Done then either closes the screen or saves the picks and restarts the launcher. The restart is
 * followed either through the home activity's next intent or by a fresh process in which
 * LauncherConfig reloads the IconLayout statics from the saved preferences.
 */
package hk.com.dratero.android.ui.ios;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import cn.belrotor.ioslikeui.IosLikeDialogBuilder;

import hk.com.dratero.android.IconLayout;
import hk.com.dratero.android.Launcher;
import hk.com.dratero.android.LauncherApplication;
import hk.com.dratero.android.LauncherConfig;
import hk.com.dratero.android.CoreTestBase;
import hk.com.dratero.android.CoreTestSupport;
import hk.com.dratero.android.LauncherModel;
import hk.com.dratero.android.R;
import hk.com.dratero.android.ui.ios.cb.SettingsHelper;

/**
 * The font colour picker returns the tapped colour and the screen shows it; Done saves the
 * picked columns and restarts into a home grid that has them.
 */
@RunWith(RobolectricTestRunner.class)
public class FontAndIconSettingsTest extends CoreTestBase {

    @Test
    public void theColourPickerReturnsThePickedColourWhichTheScreenShowsAndDoneGivesTheLabels() {
        // The sample apps give the home grid the Notes icon whose label colour is checked at the
        // end.
        hk.com.dratero.android.Start.installSampleApps();
        org.robolectric.android.controller.ActivityController<Launcher> home = Robolectric.buildActivity(Launcher.class).setup();
        // Settings are opened only once the home screen's model has finished loading.
        CoreTestSupport.settle(() -> LauncherModel.isLoaded);
        FontAndIconSettings screen = SettingsScreens.open(SettingsScreens.mainSettings(), "font_and_icon", FontAndIconSettings.class);
        SettingsScreens.tap(screen, "font_color");
        // receiveResult later looks up the request code by this intent, so the same pick.intent
        // has to be passed back to it.
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(FontColorSettings.class.getName(), pick.intent.getComponent().getClassName());
        assertEquals(4, pick.requestCode);

        FontColorSettings colours = Robolectric.buildActivity(FontColorSettings.class, pick.intent).setup().get();
        SettingsScreens.tap(colours, "font_color_2");
        assertEquals(Activity.RESULT_OK, shadowOf(colours).getResultCode());
        Intent result = shadowOf(colours).getResultIntent();
        // With a default of 0, a result without the extra fails here instead of matching by
        // chance.
        assertEquals(0xFFFF2D55, result.getIntExtra("font_color", 0));

        // This stands in for onActivityResult. The screen keeps the colour in fontColor, and the
        // font_color row's tag becomes the colour's name.
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, result);
        assertEquals(0xFFFF2D55, screen.fontColor);
        android.widget.ListView list = SettingsScreens.listWithKey(screen, "font_color");
        cn.belrotor.ioslikeui.ListItem row = (cn.belrotor.ioslikeui.ListItem) list.getAdapter()
                .getItem(SettingsScreens.position(list, "font_color"));
        String pink = screen.getString(hk.com.dratero.android.R.string.font_color_pink);
        assertEquals(pink, row.getTag());
        // The row views are drawn on the main looper, so the looper is idled before they are
        // searched for the colour name.
        ShadowLooper.idleMainLooper();
        assertNotNull(SettingsScreens.find(list, TextView.class, pink));

        // Home is paused before Done, so the intent Done starts reaches it as a new intent
        // followed by a resume, as when the launcher comes back to the front.
        home.pause();
        screen.findViewById(R.id.buttonRight).performClick();
        home.newIntent(shadowOf(screen).getNextStartedActivity()).resume();
        // The launcher either takes the intent itself or finishes and starts a new instance; both
        // cases end with the launcher the user sees.
        Launcher launcher = !home.get().isFinishing() ? home.get() // the home screen the user sees
                : Robolectric.buildActivity(Launcher.class, shadowOf(home.get()).getNextStartedActivity()).setup().get();
        CoreTestSupport.settle(() -> LauncherModel.isLoaded && CoreTestSupport.findIcon(launcher.workspace, "Notes") != null);
        assertEquals(0xFFFF2D55, CoreTestSupport.findIcon(launcher.workspace, "Notes").getCurrentTextColor());
    }

    @Test
    public void theSmallFontSizeGivesSmallerLabelsThatStillShow() {
        hk.com.dratero.android.Start.installSampleApps();
        org.robolectric.android.controller.ActivityController<Launcher> home = Robolectric.buildActivity(Launcher.class).setup();
        CoreTestSupport.settle(() -> LauncherModel.isLoaded && CoreTestSupport.findIcon(home.get().workspace, "Notes") != null);
        // The label size before any change is the baseline for the comparison at the end.
        float before = CoreTestSupport.findIcon(home.get().workspace, "Notes").getTextSize();
        FontAndIconSettings screen = SettingsScreens.open(SettingsScreens.mainSettings(), "font_and_icon", FontAndIconSettings.class);
        SettingsScreens.tap(screen, "font_size_rate");
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        FontSizeSettings sizes = Robolectric.buildActivity(FontSizeSettings.class, pick.intent).setup().get();
        SettingsScreens.tap(sizes, "font_size_3"); // Small
        // The size picker's result goes back to the screen; Done below saves it.
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(sizes).getResultIntent());

        home.pause();
        screen.findViewById(R.id.buttonRight).performClick();
        home.newIntent(shadowOf(screen).getNextStartedActivity()).resume();
        Launcher launcher = !home.get().isFinishing() ? home.get()
                : Robolectric.buildActivity(Launcher.class, shadowOf(home.get()).getNextStartedActivity()).setup().get();
        CoreTestSupport.settle(() -> LauncherModel.isLoaded && CoreTestSupport.findIcon(launcher.workspace, "Notes") != null);
        float after = CoreTestSupport.findIcon(launcher.workspace, "Notes").getTextSize();
        // The message carries both sizes, so a failure shows how they compare.
        assertTrue(after + " of " + before, after > 0 && after < before);
    }

    @Test
    public void eachIconSizeLabelGivesItsSizeLargestToSmallest() {
        // Creating the config sets IconLayout.iconSize from the current settings, which is the
        // size the first label must beat.
        LauncherConfig.getInstance(RuntimeEnvironment.getApplication());
        int previous = IconLayout.iconSize;
        // Labels are tapped from 1 upward, and each must give a smaller icon than the one before.
        // Over all labels this checks the order from largest to smallest.
        for (int label = 1; label < IconSizeSettings.sizeLabelIds.length; label++) {
            FontAndIconSettings screen = SettingsScreens.open(SettingsScreens.mainSettings(), "font_and_icon", FontAndIconSettings.class);
            SettingsScreens.tap(screen, "icon_size_mode");
            ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
            IconSizeSettings sizes = Robolectric.buildActivity(IconSizeSettings.class, pick.intent).setup().get();
            SettingsScreens.tap(sizes, "icon_size_mode_" + label);
            shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(sizes).getResultIntent());
            // Done asks for confirmation first, and its OK restarts the launcher, so both clicks
            // run inside Restarts.runUntilExit.
            Restarts.runUntilExit(() -> {
                screen.findViewById(R.id.buttonRight).performClick();
                Dialog ask = IosLikeDialogBuilder.getLatestDialog();
                SettingsScreens.button(ask, screen.getString(R.string.iphone_dlg_btn_ok_str)).performClick();
            });
            // The saved mode is the index of the tapped label.
            assertEquals(label, SettingsHelper.getInstance(screen).getPreferences().getInt("icon_size_mode", 0));

            freshProcessBeforeClass(); // the restarted process, whose Launcher takes its icon size from here
            // Both instances are created as the restarted process's start would create them,
            // before IconLayout.iconSize is read.
            LauncherConfig.getInstance(screen);
            hk.com.dratero.android.cache.ItemManager.getInstance((LauncherApplication) screen.getApplication());
            assertTrue(screen.getString(IconSizeSettings.sizeLabelIds[label]) + " is smaller than the label before it",
                    IconLayout.iconSize < previous);
            // Each label's size becomes the bound for the next one.
            previous = IconLayout.iconSize;
        }
    }

    @Test
    public void doneWithNothingChangedClosesTheScreen() {
        // With a colour already saved and nothing picked, Done finds no change.
        SettingsHelper.getInstance(RuntimeEnvironment.getApplication()).getPreferences().edit()
                .putInt("font_color", 0xFFFFFFFF).commit(); // white, picked some time before
        FontAndIconSettings screen = SettingsScreens.open(SettingsScreens.mainSettings(), "font_and_icon", FontAndIconSettings.class);
        screen.findViewById(R.id.buttonRight).performClick();
        // No confirmation is asked; the screen simply finishes.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void beforeAnyColourIsPickedTheRowShowsWhiteAndDoneSavesNoColour() {
        FontAndIconSettings screen = SettingsScreens.open(SettingsScreens.mainSettings(), "font_and_icon", FontAndIconSettings.class);
        android.widget.ListView list = SettingsScreens.listWithKey(screen, "font_color");
        cn.belrotor.ioslikeui.ListItem row = (cn.belrotor.ioslikeui.ListItem) list.getAdapter()
                .getItem(SettingsScreens.position(list, "font_color"));
        // With no font_color saved, the row shows the white colour's name.
        assertEquals(screen.getString(R.string.font_color_white), row.getTag());
        screen.findViewById(R.id.buttonRight).performClick();
        // Done saves no colour while none was picked, so the key stays absent.
        assertTrue(!SettingsHelper.getInstance(screen).getPreferences().contains("font_color"));
    }

    @Test
    public void doneSavesTheRowsAndColumnsAndRestartsIntoTheNewGrid() {
        FontAndIconSettings screen = SettingsScreens.open(SettingsScreens.mainSettings(), "font_and_icon", FontAndIconSettings.class);
        SettingsScreens.tap(screen, "icon_row");
        ShadowActivity.IntentForResult rowPick = shadowOf(screen).getNextStartedActivityForResult();
        IconRowSettings rows = Robolectric.buildActivity(IconRowSettings.class, rowPick.intent).setup().get();
        SettingsScreens.tap(rows, "icon_row_0"); // one row fewer than the default four
        shadowOf(screen).receiveResult(rowPick.intent, Activity.RESULT_OK, shadowOf(rows).getResultIntent());
        // The screen holds the picked count before anything is saved.
        assertEquals(3, screen.iconRow);
        SettingsScreens.tap(screen, "icon_column");
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        IconColumnSettings columns = Robolectric.buildActivity(IconColumnSettings.class, pick.intent).setup().get();
        SettingsScreens.tap(columns, "icon_column_0");
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(columns).getResultIntent());
        // icon_column_0 likewise gives three columns.
        assertEquals(3, screen.iconColumn);

        screen.findViewById(R.id.buttonRight).performClick();
        // A changed grid makes Done ask first, so the dialog is taken before its OK restarts the
        // launcher.
        Dialog ask = IosLikeDialogBuilder.getLatestDialog();
        Restarts.runUntilExit(() -> SettingsScreens.button(ask, screen.getString(R.string.iphone_dlg_btn_ok_str)).performClick());
        assertEquals(3, SettingsHelper.getInstance(screen).getPreferences().getInt("icon_column", 0));
        assertEquals(3, SettingsHelper.getInstance(screen).getPreferences().getInt("icon_row", 0));
        Intent home = shadowOf(screen).getNextStartedActivity();
        assertEquals(Launcher.class.getName(), home.getComponent().getClassName());

        freshProcessBeforeClass(); // the restarted process, whose Launcher takes its grid from here
        LauncherConfig.getInstance(screen);
        // The new process's grid size comes from the saved columns and rows.
        assertEquals(3, IconLayout.columnCount);
        assertEquals(3, IconLayout.rowCount);
    }
}
