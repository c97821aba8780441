/*
 * Drives the icon designer end to end under Robolectric. In most tests, openDesigner installs the
 * sample apps, starts a launcher and opens the designer from an icon's menu. A test then taps a
 * designer row, builds the picker screen it started and hands the picker's result back to the
 * designer. Finally, done sends the designer's result to the launcher and waits for the icon to be
 * redrawn. The launcher and the designer's start request are kept in fields, so done and item only
 * work after openDesigner has run.
 */
package hk.com.dratero.android.ui.ios;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import cn.belrotor.ioslikeui.ListItem;

import hk.com.dratero.android.AtomItemInfo;
import hk.com.dratero.android.ClockIconTest;
import hk.com.dratero.android.ClockIconSource;
import hk.com.dratero.android.CoreTestBase;
import hk.com.dratero.android.CoreTestSupport;
import hk.com.dratero.android.IconSettings;
import hk.com.dratero.android.Launcher;
import hk.com.dratero.android.R;

/**
 * The icon designer, opened from an icon's menu, gives the icon a new background for the
 * chosen scope, another app's icon as its picture or the clock as its dynamic icon, and the
 * launcher shows it; its scaling rule picker returns the rule.
 */
@RunWith(RobolectricTestRunner.class)
public class IconDesignerTest extends CoreTestBase {

    /**
     * Set by openDesigner and replaced on each call; item and done look icons up in this
     * launcher's workspace.
     */
    private Launcher launcher;
    /**
     * The request that started the designer; done passes its intent back in receiveResult so the
     * launcher matches the result to it.
     */
    private ShadowActivity.IntentForResult open;

    /** Starts the launcher and opens the designer from the menu of the icon with this label. */
    private IosLikeIconDesignerActivity openDesigner(String label) {
        hk.com.dratero.android.Start.installSampleApps();
        launcher = Robolectric.buildActivity(Launcher.class).setup().visible().get();
        // Waits until the Mail icon is on the workspace, so the sample apps have been loaded
        // before the labelled icon is looked up.
        CoreTestSupport.settle(() -> CoreTestSupport.findIcon(launcher.workspace, "Mail") != null);
        View view = CoreTestSupport.findIcon(launcher.workspace, label);
        launcher.showIconMenu((AtomItemInfo) view.getTag(), view);
        // Finds the first ListView in the latest dialog, which is the icon's menu opened by
        // showIconMenu.
        ListView menu = SettingsScreens.find(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), ListView.class, null);
        // Rows are only created as child views once populateItems runs, so getChildAt below would
        // return null without it.
        shadowOf(menu).populateItems();
        // Clicks the fourth row; whatever activity it starts for a result is built below as the
        // designer.
        menu.performItemClick(menu.getChildAt(3), 3, 3);
        open = shadowOf(launcher).getNextStartedActivityForResult();
        // Building the designer from open.intent gives it the same extras the launcher sent.
        return Robolectric.buildActivity(IosLikeIconDesignerActivity.class, open.intent).setup().get();
    }

    /** Done in the designer; the launcher takes its result and redraws the icon. */
    private void done(IosLikeIconDesignerActivity designer, String label) {
        // Kept so the wait below can tell when the launcher has replaced the icon's drawable.
        Drawable before = CoreTestSupport.findIcon(launcher.workspace, label).getIconDrawable();
        designer.getRightButton().performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(designer).getResultCode());
        // Shows the launcher the designer's result as if the designer had finished, matched to the
        // launcher's original request.
        shadowOf(launcher).receiveResult(open.intent, Activity.RESULT_OK, shadowOf(designer).getResultIntent());
        // Runs the main-looper tasks due in the next 200 ms, so the result's handling can proceed
        // before the wait for the new drawable.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        // Fails by assertNotSame below if settle gives up before a different drawable object
        // appears.
        CoreTestSupport.settle(() -> CoreTestSupport.findIcon(launcher.workspace, label).getIconDrawable() != before);
        assertNotSame(before, CoreTestSupport.findIcon(launcher.workspace, label).getIconDrawable());
    }

    private AtomItemInfo item(String label) {
        // The workspace view's tag carries the icon's item info; a missing label throws here.
        return (AtomItemInfo) CoreTestSupport.findIcon(launcher.workspace, label).getTag();
    }

    @Test
    public void aBackgroundForAllAppsReachesTheLauncherFromTheIconsMenu() {
        IosLikeIconDesignerActivity designer = openDesigner("Maps");
        SettingsScreens.tap(designer, "Background");
        ShadowActivity.IntentForResult bg = shadowOf(designer).getNextStartedActivityForResult();
        IosLikeIconBackgroundActivity backgrounds = Robolectric.buildActivity(IosLikeIconBackgroundActivity.class, bg.intent).setup().get();
        GridView grid = SettingsScreens.find(backgrounds.getWindow().getDecorView(), GridView.class, null);
        // Clicks the fifth background; the key it returns is read back below rather than written
        // into the test.
        grid.performItemClick(null, 4, 4);
        // -1 means the result carried no background_key and would not match any picked key.
        int picked = shadowOf(backgrounds).getResultIntent().getIntExtra("background_key", -1);
        shadowOf(designer).receiveResult(bg.intent, Activity.RESULT_OK, shadowOf(backgrounds).getResultIntent());

        SettingsScreens.tap(designer, "apply_rules");
        ShadowActivity.IntentForResult scope = shadowOf(designer).getNextStartedActivityForResult();
        IosLikeIconDesignerApplyRulesActivity scopes = Robolectric.buildActivity(IosLikeIconDesignerApplyRulesActivity.class, scope.intent).setup().get();
        ListView rules = SettingsScreens.find(scopes.getWindow().getDecorView(), ListView.class, null);
        // Position 2 is the all-apps scope, as the next assertion checks.
        rules.performItemClick(null, 2, 2);
        assertEquals(IconApplyScope.APPLY_ALL_APP, shadowOf(scopes).getResultIntent().getSerializableExtra("apply_rules_value_key"));
        shadowOf(designer).receiveResult(scope.intent, Activity.RESULT_OK, shadowOf(scopes).getResultIntent());

        done(designer, "Maps");
        assertEquals(picked, item("Maps").getIconSettings().iconName);
        // Mail was never edited, so its matching key shows the all-apps scope reached other icons
        // too.
        assertEquals(picked, item("Mail").getIconSettings().iconName);
    }

    @Test
    public void anotherAppsIconBecomesThisIconsPictureAndOnlyThisIcons() {
        IosLikeIconDesignerActivity designer = openDesigner("Maps");
        SettingsScreens.tap(designer, "Original_icon_name");
        ShadowActivity.IntentForResult pick = shadowOf(designer).getNextStartedActivityForResult();
        IosLikeIconOriginalIconActivity original = Robolectric.buildActivity(IosLikeIconOriginalIconActivity.class, pick.intent).setup().get();
        SettingsScreens.tap(original, "application_icon");
        int mail = 0;
        // Finds Mail's index in the screen's app list; if the package is absent, get throws
        // instead of looping forever.
        while (!original.mListAppIcons.get(mail).activityInfo.packageName.equals("com.example.mail")) {
            mail++;
        }
        // Relies on the grid showing apps in the same order as mListAppIcons, so the index selects
        // Mail.
        appGrid(original.getWindow().getDecorView()).performItemClick(null, mail, mail);
        shadowOf(designer).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(original).getResultIntent());

        done(designer, "Maps");
        // The origin path the designer is expected to store for Mail's main activity.
        String path = IconUris.buildUri("com.example.mail/com.example.mail.Main", 1);
        assertEquals(path, item("Maps").getIconSettings().originPath);
        IconSettings mails = item("Mail").getIconSettings();
        // Mail may have no icon settings at all; null then stands for "no origin path" and still
        // differs from path.
        assertNotEquals(path, mails == null ? null : mails.originPath);
    }

    /**
     * Native graphics mode draws real pixels, so handPoints can read the hands from the cached
     * bitmap.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theClockAsDynamicIconMakesTheIconALiveClock() {
        // The returned time is reused below to move the clock exactly six hours ahead.
        long threeOClock = ClockIconTest.setHostClockToThreeTomorrow();
        IosLikeIconDesignerActivity designer = openDesigner("Maps");
        SettingsScreens.tap(designer, "dynamic_icon");
        ShadowActivity.IntentForResult pick = shadowOf(designer).getNextStartedActivityForResult();
        IosLikeDynamicIconActivity sources = Robolectric.buildActivity(IosLikeDynamicIconActivity.class, pick.intent).setup().get();
        ListView list = SettingsScreens.find(sources.getWindow().getDecorView(), ListView.class, null);
        // The clock source is expected to be the last row; the title check guards that assumption.
        int clock = list.getAdapter().getCount() - 1;
        assertEquals(sources.getString(R.string.hk_clock), ((ListItem) list.getAdapter().getItem(clock)).getTitle());
        list.performItemClick(null, clock, clock);
        shadowOf(designer).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(sources).getResultIntent());

        done(designer, "Maps");
        assertTrue(item("Maps").getIconProvider() instanceof ClockIconSource);
        // at 3:00 the hour hand points right
        assertTrue(handPoints(CoreTestSupport.findIcon(launcher.workspace, "Maps").getCachedBitmap(), 1));

        // the minute timer redraws it: at 9:00 the hand points left
        SystemClock.setCurrentTimeMillis(threeOClock + 6 * 3600 * 1000L);
        // After the jump of 6 * 3600 * 1000 = 21,600,000 ms, the time is 9:00; the old drawable is
        // kept so the wait detects the redraw.
        final Drawable three = CoreTestSupport.findIcon(launcher.workspace, "Maps").getIconDrawable();
        // Posts message 48 to the launcher's handler; the settle below waits until the Maps
        // drawable changes before reading pixels.
        launcher.getHandler().sendEmptyMessage(48);
        CoreTestSupport.settle(() -> CoreTestSupport.findIcon(launcher.workspace, "Maps").getIconDrawable() != three);
        assertTrue(handPoints(CoreTestSupport.findIcon(launcher.workspace, "Maps").getCachedBitmap(), -1));
    }

    /** Whether the hour hand (dark) points to this side (1 right, -1 left) and not the other. */
    private static boolean handPoints(android.graphics.Bitmap icon, int side) {
        // With a 100-pixel icon, c is 50 and reach is 100 * 8 / 50 = 16. For side 1, pixel (66,
        // 50) must be dark and pixel (34, 50) must not be.
        int c = icon.getWidth() / 2;
        int reach = icon.getWidth() * 8 / 50;
        return dark(icon.getPixel(c + side * reach, c)) && !dark(icon.getPixel(c - side * reach, c));
    }

    private static boolean dark(int pixel) {
        // Dark means nearly opaque (alpha over 200) with red, green and blue each under 128; for
        // example 0xFF202020 passes and 0x80000000 fails on alpha. The unsigned shift keeps alpha
        // in 0–255.
        return (pixel >>> 24) > 200 && ((pixel >> 16) & 255) < 128 && ((pixel >> 8) & 255) < 128
                && (pixel & 255) < 128;
    }

    /**
     * Depth-first search for the first GridView whose adapter is IconOriginalAppAdapter; returns
     * null if none exists. The loop condition rechecks instanceof, so leaf views skip the loop.
     */
    private static GridView appGrid(View view) {
        if (view instanceof GridView && ((GridView) view).getAdapter() instanceof IconOriginalAppAdapter) {
            return (GridView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            GridView found = appGrid(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void theScalingRulePickerReturnsTheRuleToTheDesigner() {
        // Builds the designer straight from an intent with no launcher; only the
        // icon_shortcut_info extra is supplied.
        hk.com.dratero.android.Start.installSampleApps();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setComponent(new ComponentName("com.example.maps", "com.example.maps.Main"));
        AtomItemInfo icon = new AtomItemInfo(launch);
        Intent open = new Intent().putExtra("icon_shortcut_info", icon);
        IosLikeIconDesignerActivity designer = Robolectric.buildActivity(IosLikeIconDesignerActivity.class, open).setup().get();

        SettingsScreens.tap(designer, "Scaling_rule");
        ShadowActivity.IntentForResult pick = shadowOf(designer).getNextStartedActivityForResult();
        assertEquals(IosLikeScalingRuleActivity.class.getName(), pick.intent.getComponent().getClassName());
        // The designer is expected to start the scaling rule picker with request code 5.
        assertEquals(5, pick.requestCode);

        IosLikeScalingRuleActivity rules = Robolectric.buildActivity(IosLikeScalingRuleActivity.class, pick.intent).setup().get();
        SettingsScreens.tap(rules, "3");
        assertEquals(Activity.RESULT_OK, shadowOf(rules).getResultCode());
        // Tapping the row keyed "3" returns the rule as int 3; -1 would mean the extra was
        // missing.
        assertEquals(3, shadowOf(rules).getResultIntent().getIntExtra("scaling_rule_value_key", -1));
    }

    @Test
    public void theScalingRuleRowNamesTheRuleTheIconWasGiven() {
        IosLikeIconDesignerActivity designer = openDesigner("Maps");
        SettingsScreens.tap(designer, "Scaling_rule");
        ShadowActivity.IntentForResult pick = shadowOf(designer).getNextStartedActivityForResult();
        IosLikeScalingRuleActivity rules = Robolectric.buildActivity(IosLikeScalingRuleActivity.class, pick.intent).setup().get();
        SettingsScreens.tap(rules, "1");
        // The string the picker returns is what the reopened designer should show as the row's
        // tag.
        String picked = shadowOf(rules).getResultIntent().getStringExtra("scaling_rule_key");
        shadowOf(designer).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(rules).getResultIntent());
        done(designer, "Maps");

        // openDesigner installs the apps and builds a fresh launcher again, so the saved rule must
        // persist beyond the first launcher.
        IosLikeIconDesignerActivity again = openDesigner("Maps");
        ListView list = SettingsScreens.listWithKey(again, "Scaling_rule");
        assertEquals(picked, ((ListItem) list.getAdapter().getItem(SettingsScreens.position(list, "Scaling_rule"))).getTag());
    }
}
