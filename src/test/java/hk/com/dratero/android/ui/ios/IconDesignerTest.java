package hk.com.dratero.android.ui.ios;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import hk.com.dratero.android.AtomItemInfo;
import hk.com.dratero.android.LauncherApplication;

/** J24: the icon designer, opened with an icon, picks a scaling rule and returns it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LauncherApplication.class)
public class IconDesignerTest {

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
