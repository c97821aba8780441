package hk.com.dratero.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * J15: the HiddenAppSetting screen turns the hidden-apps garden on behind a lock set in
 * SettingLockActivity, and back to the traditional desktop.
 */
@RunWith(RobolectricTestRunner.class)
public class HiddenAppSettingTest extends CoreTestBase {

    @Test
    public void aLockSetTurnsTheGardenOnAndTraditionalTurnsItOff() {
        Start.installSampleApps();
        Robolectric.buildActivity(Launcher.class).setup().get();
        HiddenAppSetting screen = Robolectric.buildActivity(HiddenAppSetting.class).setup().get();
        SharedPreferences prefs = screen.getSharedPreferences("home_settings", 0);
        assertEquals(3, screen.getListAdapter().getCount());

        shadowOf(screen.getListView()).performItemClick(1);
        ShadowActivity.IntentForResult next = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(81, next.requestCode);
        assertEquals(hk.com.dratero.android.ui.ios.SettingLockActivity.class.getName(),
                next.intent.getComponent().getClassName());
        shadowOf(screen).receiveResult(next.intent, Activity.RESULT_OK, new Intent());
        assertTrue(prefs.getBoolean("garden_switch", false));

        shadowOf(screen).receiveResult(next.intent, Activity.RESULT_CANCELED, new Intent());
        assertFalse(prefs.getBoolean("garden_switch", true));

        prefs.edit().putBoolean("garden_switch", true).commit();
        shadowOf(screen.getListView()).performItemClick(0);
        assertFalse(prefs.getBoolean("garden_switch", true));
        assertTrue(screen.isFinishing());
    }
}
