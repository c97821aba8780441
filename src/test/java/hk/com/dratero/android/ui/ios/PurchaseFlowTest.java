/*
 * Buys the locker through purchasePlugin with its key marked owned, then checks that the purchase
 * is recorded in memory and in the settings preferences, and that the locker's row becomes
 * enabled. Runs unpay after each test, because the preferences persist across tests in the
 * process.
 */
package hk.com.dratero.android.ui.ios;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import hk.com.dratero.android.LauncherApplication;
import hk.com.dratero.android.billing.BillingTestAccess;
import hk.com.dratero.android.ui.ios.cb.SettingsHelper;

/** Plugins, paid path (the stand-in set to paid by the test alone): a bought plugin is unlocked for good. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LauncherApplication.class)
public class PurchaseFlowTest {

    @After
    public void unpay() {
        PluginSettingActivityTest.unpay();
    }

    @Test
    public void aBoughtLockerIsSavedAndItsRowsEnabled() throws Exception {
        // Owning the key before the screen is built lets the later purchasePlugin call succeed.
        BillingTestAccess.setOwned("201411131050");
        PluginSettingActivityTest.waitForBillingSetup();
        PluginSettingActivity activity = Robolectric.buildActivity(PluginSettingActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        activity.purchasePlugin(activity, "201411131050");
        // Runs the purchase work posted to the main looper before the assertions.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(PluginSettingActivity.hasPurchased("201411131050"));
        assertTrue(SettingsHelper.getInstance(activity).getPreferences().getBoolean("201411131050", false));
        PluginEntry locker = (PluginEntry) PluginSettingActivity.pluginEntries.get("screen_locker");
        // Row 0 of the locker is its switch row, disabled while unbought.
        assertTrue(locker.getListContainer().getListView().getAdapter().isEnabled(0));
    }
}
