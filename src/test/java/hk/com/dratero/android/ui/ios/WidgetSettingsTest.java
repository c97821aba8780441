/*
 * Exercises the widget settings: the layer screen (CleanUIWidgetSettings), the effect picker
 * (WidgetEffectSettings) and the main screen's widget rows. Picks made in one activity are carried
 * by hand: the test takes the intent the shadow recorded and builds the started activity from it.
 * For the layer screen, it also hands the result back with receiveResult. The saved
 * widget_effect_position and widget_layer_mode are read from SettingsHelper's preferences, and the
 * tests that write them remove them at the end. One test then loads a Launcher and checks that the
 * chosen effect changes how the widget page is drawn while it scrolls.
 */
package hk.com.dratero.android.ui.ios;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import hk.com.dratero.android.CoreTestBase;
import hk.com.dratero.android.CoreTestSupport;
import hk.com.dratero.android.Launcher;
import hk.com.dratero.android.LauncherModel;
import hk.com.dratero.android.Start;
import hk.com.dratero.android.Workspace;
import hk.com.dratero.android.ui.ios.cb.SettingsHelper;

/**
 * The widget layer mode and the scroll effect are chosen and saved; Done restarts the launcher;
 * the widget page, switched on, scrolls with the saved effect.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetSettingsTest extends CoreTestBase {

    @Test
    public void theEffectPickerReturnsTheTappedEffectAndTheLayerScreenSavesIt() {
        CleanUIWidgetSettings layer = SettingsScreens.open(SettingsScreens.mainSettings(), "widget_layer", CleanUIWidgetSettings.class);
        // none saved yet: the row names the effect the launcher then scrolls with, its first
        android.widget.ListView row = SettingsScreens.listWithKey(layer, "widget_effect_settings");
        // The tag of row 0 in this list names the current effect; with nothing saved it is
        // Standard.
        assertEquals("Standard", ((cn.belrotor.ioslikeui.ListItem) row.getAdapter().getItem(0)).getTag());
        SettingsScreens.tap(layer, "widget_effect_settings");
        // Tapping the row only records the start; the picker is then built from that same intent,
        // as the system would start it.
        Intent pick = shadowOf(layer).getNextStartedActivity();
        assertEquals(WidgetEffectSettings.class.getName(), pick.getComponent().getClassName());

        WidgetEffectSettings effects = Robolectric.buildActivity(WidgetEffectSettings.class, pick).setup().get();
        // Tapping effect_3 sets RESULT_OK and a result intent with widget_effect_position 3, and
        // it finishes the picker.
        SettingsScreens.tap(effects, "effect_3");
        assertEquals(Activity.RESULT_OK, shadowOf(effects).getResultCode());
        Intent result = shadowOf(effects).getResultIntent();
        assertEquals(3, result.getIntExtra("widget_effect_position", -1));
        assertTrue(effects.isFinishing());

        // The layer screen saves the position it receives in the result, 3 here.
        shadowOf(layer).receiveResult(pick, Activity.RESULT_OK, result);
        SharedPreferences prefs = SettingsHelper.getInstance(layer).getPreferences();
        assertEquals(3, prefs.getInt("widget_effect_position", -1));
        // The saved position is removed so the preferences end as they started.
        prefs.edit().remove("widget_effect_position").commit();
    }

    @Test
    public void theWidgetPageSwitchedOnInTheMainSettingsScrollsWithTheEffectPickedThere() {
        IosLikeSettingActivity main = SettingsScreens.mainSettings();
        // The widget page is switched on before the effect is picked; the launcher reads both
        // settings later.
        SettingsScreens.flip(main, "widget_page_enable");
        SettingsScreens.tap(main, "widget_effect");
        Intent pick = shadowOf(main).getNextStartedActivity();
        WidgetEffectSettings effects = Robolectric.buildActivity(WidgetEffectSettings.class, pick).setup().get();
        // The list holding effect_0 is scanned for the row whose detail is Zoom, so the test does
        // not depend on Zoom's position.
        android.widget.ListView rows = SettingsScreens.listWithKey(effects, "effect_0");
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            cn.belrotor.ioslikeui.ListItem row = (cn.belrotor.ioslikeui.ListItem) rows.getAdapter().getItem(i);
            if ("Zoom".equals(row.getDetail())) {
                SettingsScreens.tap(effects, row.getKey());
            }
        }
        assertTrue(effects.isFinishing());

        // Sample apps are installed before the launcher is built and made visible, so the
        // workspace is laid out and getWidth is not zero.
        Start.installSampleApps();
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().visible().get();
        CoreTestSupport.settle(() -> LauncherModel.isLoaded);
        Workspace workspace = launcher.getWorkspace();
        View page = (View) workspace.getWidgetContainer();
        assertEquals(View.VISIBLE, page.getVisibility());
        // halfway from the first page to the widget page: the zoom effect shrinks the widgets
        workspace.scrollTo(-workspace.getWidth() / 2, 0);
        // Drawing into a bitmap of the workspace's size applies the scroll effect; afterwards,
        // child 1 of the widget page must be scaled below 1. For a width of 480 px, the scroll
        // goes to x = -240.
        workspace.draw(new Canvas(Bitmap.createBitmap(workspace.getWidth(), workspace.getHeight(), Bitmap.Config.ARGB_8888)));
        assertTrue(((ViewGroup) page).getChildAt(1).getScaleX() < 1f);
    }

    @Test
    public void theMainSettingsEffectRowTicksTheSavedEffect() {
        SharedPreferences prefs = SettingsHelper.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).getPreferences();
        // Position 4 is saved before the main screen opens. In the effect list, row 4's value must
        // be the string true and row 9's false, so the tick follows the saved index.
        prefs.edit().putInt("widget_effect_position", 4).commit();
        WidgetEffectSettings effects = SettingsScreens.open(SettingsScreens.mainSettings(), "widget_effect", WidgetEffectSettings.class);
        android.widget.ListView rows = SettingsScreens.listWithKey(effects, "effect_4");
        assertEquals("true", ((cn.belrotor.ioslikeui.MenuItem2) rows.getAdapter().getItem(4)).value);
        assertEquals("false", ((cn.belrotor.ioslikeui.MenuItem2) rows.getAdapter().getItem(9)).value);
        prefs.edit().remove("widget_effect_position").commit();
    }

    @Test
    public void theLayerModesAreListedWithTheSavedOneCheckedAndDoneSavesTheTappedOne() {
        SharedPreferences prefs = SettingsHelper.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).getPreferences();
        // Mode 2 is saved first: the layer screen lists four modes, checks row 2 and shows the
        // drawer label as that row's detail.
        prefs.edit().putInt("widget_layer_mode", 2).commit();
        CleanUIWidgetSettings layer = SettingsScreens.open(SettingsScreens.mainSettings(), "widget_layer", CleanUIWidgetSettings.class);
        android.widget.ListView modes = SettingsScreens.listWithKey(layer, "mode_0");
        assertEquals(4, modes.getAdapter().getCount());
        assertEquals("true", ((cn.belrotor.ioslikeui.MenuItem2) modes.getAdapter().getItem(2)).value);
        assertEquals(layer.getString(hk.com.dratero.android.R.string.widget_layer_drawer),
                ((cn.belrotor.ioslikeui.MenuItem2) modes.getAdapter().getItem(2)).getDetail());

        // After mode_0 is tapped, Done (the right button) is clicked through
        // Restarts.runUntilExit. Mode 0 must then be saved, and the next started activity must be
        // the Launcher.
        SettingsScreens.tap(layer, "mode_0");
        Restarts.runUntilExit(() -> layer.getRightButton().performClick());
        assertEquals(0, prefs.getInt("widget_layer_mode", -1));
        assertEquals(hk.com.dratero.android.Launcher.class.getName(),
                shadowOf(layer).getNextStartedActivity().getComponent().getClassName());
        prefs.edit().remove("widget_layer_mode").commit();
    }
}
