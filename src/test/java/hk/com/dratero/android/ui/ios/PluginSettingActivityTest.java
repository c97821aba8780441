/*
 * Tests the plugin settings screen under the launcher application. Each test starts from a state
 * where nothing is owned and purchaseStates is empty, and waits for billing setup before building
 * the screen. The static helpers openPaidSettings and unpay let other test classes buy a paid
 * plugin, reach its settings and undo the purchase afterwards. Rows and switches are reached
 * through the static pluginEntries map and by walking the list's child views.
 */
package hk.com.dratero.android.ui.ios;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.dratero.android.notifications.settings2.NotificationSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import cn.belrotor.ioslikeui.IosLikeToggleButton;
import cn.belrotor.ioslikeui.ListItem;
import hk.com.dratero.android.LauncherApplication;
import hk.com.dratero.android.billing.BillingTestAccess;
import hk.com.dratero.android.controller7.Controller7Activity;
import hk.com.dratero.android.ui.ios.cb.SettingsHelper;

/** Plugins switch on and off; the locker and control centre stay locked while unpaid. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LauncherApplication.class)
public class PluginSettingActivityTest {

    /**
     * Owning nothing and clearing the static purchase states keeps purchases from earlier tests
     * out of this one.
     */
    @Before
    public void unpaid() {
        BillingTestAccess.setOwned();
        PluginSettingActivity.purchaseStates.clear();
    }

    /**
     * Populates the list so its rows exist as children, then returns the first toggle in the row
     * at position, or null.
     */
    private static IosLikeToggleButton toggle(ListView list, int position) {
        shadowOf(list).populateItems();
        return find(list.getChildAt(position));
    }

    /**
     * Depth-first search; returns the first toggle found, or null if the subtree has none.
     */
    private static IosLikeToggleButton find(View view) {
        if (view instanceof IosLikeToggleButton) {
            return (IosLikeToggleButton) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                IosLikeToggleButton t = find(((ViewGroup) view).getChildAt(i));
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }


    /** The app sets billing up from its own settings thread at start; let that finish first. */
    static void waitForBillingSetup() throws InterruptedException {
        // Tries at most 100 times, 20 ms apart (about 2 s), idling the main looper each round so
        // posted setup work can finish. It returns silently if initialized never becomes true.
        for (int i = 0; i < 100 && !PluginSettingActivity.initialized; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Opens the settings of a paid plugin ("screen_locker", "control_center") as a user does: the
     * product is marked paid in the billing stand-in (test code only), a touch on the plugin's locked
     * switch buys it, and the settings row, enabled now, is tapped. Returns the screen it starts.
     */
    public static Activity openPaidSettings(String plugin) throws Exception {
        // Marks the plugin's purchase key as owned before the screen reads billing, so the touch
        // below completes a purchase.
        BillingTestAccess.setOwned(PluginSettingActivity.findPurchaseKey(plugin));
        waitForBillingSetup();
        PluginSettingActivity plugins = Robolectric.buildActivity(PluginSettingActivity.class).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = ((PluginEntry) PluginSettingActivity.pluginEntries.get(plugin)).getListContainer().getListView();
        IosLikeToggleButton pluginSwitch = toggle(list, 0);
        // A locked switch is disabled, and a touch on it starts the purchase; if the switch is
        // already enabled, no touch is needed.
        if (!pluginSwitch.isEnabled()) {
            long now = SystemClock.uptimeMillis();
            pluginSwitch.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(list).populateItems();
        // Row 1 is the settings row; it only becomes enabled once the plugin is bought.
        assertTrue(list.getAdapter().isEnabled(1));
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent started = shadowOf(plugins).getNextStartedActivity();
        // The started screen's class is loaded by name, so one helper serves each paid plugin.
        Activity screen = Robolectric.buildActivity(Class.forName(started.getComponent().getClassName())
                .asSubclass(Activity.class), started).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    /** Takes a purchase made by openPaidSettings or a purchase test back, for the tests that follow. */
    public static void unpay() {
        // Same reset as the @Before method, plus removal of both purchase keys from the
        // preferences.
        BillingTestAccess.setOwned();
        PluginSettingActivity.purchaseStates.clear();
        // SettingsHelper keeps its preferences across tests in this process: take the unlock back.
        SharedPreferences prefs = SettingsHelper.getInstance(RuntimeEnvironment.getApplication()).getPreferences();
        prefs.edit().remove("201411131050").remove("201411241023").commit();
    }

    private PluginSettingActivity open() throws InterruptedException {
        waitForBillingSetup();
        // Callers pass this activity to static calls such as isPluginEnabled and setPluginSwitch.
        PluginSettingActivity activity = Robolectric.buildActivity(PluginSettingActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void switchingTheDialerAndNotificationsOffIsSaved() throws Exception {
        PluginSettingActivity activity = open();
        PluginEntry dialer = (PluginEntry) PluginSettingActivity.pluginEntries.get("dialer");
        ListItem row = (ListItem) dialer.getListContainer().getListView().getAdapter().getItem(0);
        assertEquals("dialer", row.getKey());
        // Dialer starts enabled, so the later false result shows the switch call changed it.
        assertTrue(PluginSettingActivity.isPluginEnabled(activity, "dialer"));

        PluginSettingActivity.setPluginSwitch(activity, "dialer", false);
        // The notification switch is stored through NotificationSettings, which the assertions
        // read separately from dialer_switch.
        PluginSettingActivity.setPluginSwitch(activity, "notification", false);

        assertFalse(SettingsHelper.getInstance(activity).getPreferences().getBoolean("dialer_switch", true));
        assertFalse(NotificationSettings.isRalvotoNotificationEnabled(activity));
        assertFalse(PluginSettingActivity.isPluginEnabled(activity, "dialer"));
    }

    @Test
    public void lockedPluginsStayDisabledAndATouchStartsAPurchaseThatIsNotBought() throws Exception {
        PluginSettingActivity activity = open();
        PluginEntry locker = (PluginEntry) PluginSettingActivity.pluginEntries.get("screen_locker");
        ListView list = locker.getListContainer().getListView();
        // With nothing owned, the locker's first row is disabled before any touch.
        assertFalse(list.getAdapter().isEnabled(0));
        IosLikeToggleButton lockerSwitch = toggle(list, 0);
        assertFalse(lockerSwitch.isEnabled());

        long now = SystemClock.uptimeMillis();
        // A down event at (5, 5) on the disabled switch starts a purchase; the idle lets it run.
        lockerSwitch.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idle();

        // Nothing is owned, so the purchase fails: no record in memory or in the preferences, and
        // the row stays disabled.
        assertFalse(PluginSettingActivity.hasPurchased("201411131050"));
        assertFalse(SettingsHelper.getInstance(RuntimeEnvironment.getApplication()).getPreferences()
                .getBoolean("201411131050", false));
        assertFalse(list.getAdapter().isEnabled(0));
        PluginEntry control = (PluginEntry) PluginSettingActivity.pluginEntries.get("control_center");
        assertFalse(control.getListContainer().getListView().getAdapter().isEnabled(0));
        // nor can another app open their settings past this screen
        for (String screen : new String[] {"com.dratero.android.locker.Locker7pro", Controller7Activity.class.getName()}) {
            // The manifest entries of both screens must not be exported, so other apps cannot
            // start them directly.
            assertFalse(activity.getPackageManager().getActivityInfo(new ComponentName(activity, screen), 0).exported);
        }
    }
}
