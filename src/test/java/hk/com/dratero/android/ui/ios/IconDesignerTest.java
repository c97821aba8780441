package hk.com.dratero.android.ui.ios;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import org.robolectric.shadows.ShadowActivity;

import hk.com.dratero.android.AtomItemInfo;
import hk.com.dratero.android.BubbleTextView;
import hk.com.dratero.android.CoreTestBase;
import hk.com.dratero.android.CoreTestSupport;
import hk.com.dratero.android.Launcher;

/**
 * J24: the icon designer, opened from an icon's menu, gives the icon a new background for the
 * chosen scope, and the launcher shows it; its scaling rule picker returns the rule.
 */
@RunWith(RobolectricTestRunner.class)
public class IconDesignerTest extends CoreTestBase {

    @Test
    public void aBackgroundForAllAppsReachesTheLauncherFromTheIconsMenu() {
        hk.com.dratero.android.Start.installSampleApps();
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().visible().get();
        CoreTestSupport.settle(() -> CoreTestSupport.findIcon(launcher.workspace, "Mail") != null);
        View mapsView = CoreTestSupport.findIcon(launcher.workspace, "Maps");
        AtomItemInfo maps = (AtomItemInfo) mapsView.getTag();
        AtomItemInfo mail = (AtomItemInfo) CoreTestSupport.findIcon(launcher.workspace, "Mail").getTag();
        Drawable before = ((BubbleTextView) mapsView).getIconDrawable();

        launcher.showIconMenu(maps, mapsView);
        ListView menu = SettingsScreens.find(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), ListView.class, null);
        shadowOf(menu).populateItems();
        menu.performItemClick(menu.getChildAt(3), 3, 3);
        ShadowActivity.IntentForResult open = shadowOf(launcher).getNextStartedActivityForResult();
        IosLikeIconDesignerActivity designer = Robolectric.buildActivity(IosLikeIconDesignerActivity.class, open.intent).setup().get();

        SettingsScreens.tap(designer, "Background");
        ShadowActivity.IntentForResult bg = shadowOf(designer).getNextStartedActivityForResult();
        IosLikeIconBackgroundActivity backgrounds = Robolectric.buildActivity(IosLikeIconBackgroundActivity.class, bg.intent).setup().get();
        GridView grid = SettingsScreens.find(backgrounds.getWindow().getDecorView(), GridView.class, null);
        grid.performItemClick(null, 4, 4);
        int picked = shadowOf(backgrounds).getResultIntent().getIntExtra("background_key", -1);
        shadowOf(designer).receiveResult(bg.intent, Activity.RESULT_OK, shadowOf(backgrounds).getResultIntent());

        SettingsScreens.tap(designer, "apply_rules");
        ShadowActivity.IntentForResult scope = shadowOf(designer).getNextStartedActivityForResult();
        IosLikeIconDesignerApplyRulesActivity scopes = Robolectric.buildActivity(IosLikeIconDesignerApplyRulesActivity.class, scope.intent).setup().get();
        ListView rules = SettingsScreens.find(scopes.getWindow().getDecorView(), ListView.class, null);
        rules.performItemClick(null, 2, 2);
        assertEquals(IconApplyScope.APPLY_ALL_APP, shadowOf(scopes).getResultIntent().getSerializableExtra("apply_rules_value_key"));
        shadowOf(designer).receiveResult(scope.intent, Activity.RESULT_OK, shadowOf(scopes).getResultIntent());

        designer.getRightButton().performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(designer).getResultCode());
        shadowOf(launcher).receiveResult(open.intent, Activity.RESULT_OK, shadowOf(designer).getResultIntent());
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        CoreTestSupport.settle(() -> CoreTestSupport.findIcon(launcher.workspace, "Maps").getIconDrawable() != before);

        assertEquals(picked, maps.getIconSettings().iconName);
        assertEquals(picked, mail.getIconSettings().iconName);
        assertNotSame(before, CoreTestSupport.findIcon(launcher.workspace, "Maps").getIconDrawable());
    }

    @Test
    public void theScalingRulePickerReturnsTheRuleToTheDesigner() {
        hk.com.dratero.android.Start.installSampleApps();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setComponent(new ComponentName("com.example.maps", "com.example.maps.Main"));
        AtomItemInfo icon = new AtomItemInfo(launch);
        Intent open = new Intent().putExtra("icon_shortcut_info", icon);
        IosLikeIconDesignerActivity designer = Robolectric.buildActivity(IosLikeIconDesignerActivity.class, open).setup().get();

        SettingsScreens.tap(designer, "Scaling_rule");
        ShadowActivity.IntentForResult pick = shadowOf(designer).getNextStartedActivityForResult();
        assertEquals(IosLikeScalingRuleActivity.class.getName(), pick.intent.getComponent().getClassName());
        assertEquals(5, pick.requestCode);

        IosLikeScalingRuleActivity rules = Robolectric.buildActivity(IosLikeScalingRuleActivity.class, pick.intent).setup().get();
        SettingsScreens.tap(rules, "3");
        assertEquals(Activity.RESULT_OK, shadowOf(rules).getResultCode());
        assertEquals(3, shadowOf(rules).getResultIntent().getIntExtra("scaling_rule_value_key", -1));
    }
}
