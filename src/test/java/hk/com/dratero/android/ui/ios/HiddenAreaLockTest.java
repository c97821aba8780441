/*
 * Tests of the hidden area settings. The first walks the whole lock flow: the lock choice screen,
 * its storage check, setting a password, the main settings' wallpaper switch, and taking the lock
 * away again. All of these steps act on the lock manager reached through the static
 * Launcher.themeHelper. The other two tests turn the hidden area on through the garden_switch
 * preference and then confirm a clear in the dialog. One clears the hidden apps; the other clears
 * the app-lock rows stored through the app lock content URI.
 */
package hk.com.dratero.android.ui.ios;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.belrotor.ioslikeui.IosLikeDialogBuilder;
import hk.com.dratero.android.Launcher;
import hk.com.dratero.android.ui.ios.cb.SettingsHelper;

/** The hidden area's lock is chosen, and its data cleared after the lock check. */
@RunWith(RobolectricTestRunner.class)
public class HiddenAreaLockTest extends hk.com.dratero.android.CoreTestBase {

    /**
     * Launcher.themeHelper is static and outlives the test, so it is cleared to keep a lock set
     * here from reaching later tests in the same process.
     */
    @After
    public void noLockHelper() {
        Launcher.themeHelper = null;
    }

    @Test
    public void withNoLockYetSetPasswordOpensTheLockChoiceWhichStartsThePasswordSetup() {
        // A loaded launcher provides the Launcher.themeHelper whose lock manager is checked at the
        // end.
        Robolectric.buildActivity(Launcher.class).setup();
        hk.com.dratero.android.CoreTestSupport.settle(() -> hk.com.dratero.android.LauncherModel.isLoaded);
        IosLikeSettingActivity main = SettingsScreens.mainSettings();
        HideAppSettingActivity hide = SettingsScreens.open(main, "hide_app", HideAppSettingActivity.class);
        SettingsScreens.tap(hide, "password");
        ShadowActivity.IntentForResult choice = shadowOf(hide).getNextStartedActivityForResult();
        assertEquals(SettingLockActivity.class.getName(), choice.intent.getComponent().getClassName());
        // The lock choice screen starts the password setup with the same request code 81, as
        // checked below.
        assertEquals(81, choice.requestCode);

        SettingLockActivity lock = Robolectric.buildActivity(SettingLockActivity.class, choice.intent).setup().get();
        while (shadowOf(lock).getNextStartedActivityForResult() != null); // the screens opened on the way
        // Without storage the lock cannot be kept: the user is told and nothing starts.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        // Tapping the password row checks for storage first; with storage removed it only shows a
        // toast.
        SettingsScreens.tap(lock, "password");
        assertEquals(lock.getString(hk.com.dratero.android.R.string.toast_lock_enable_usb_storage),
                ShadowToast.getTextOfLatestToast());
        // Nothing was started for a result, so the setup never opened.
        assertEquals(null, shadowOf(lock).getNextStartedActivityForResult());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        SettingsScreens.tap(lock, "password");
        ShadowActivity.IntentForResult setup = shadowOf(lock).getNextStartedActivityForResult();
        assertEquals(81, setup.requestCode);
        assertTrue(setup.intent.getComponent().getClassName().endsWith("SetLockPasswordActivity"));

        // The password typed twice is kept, and the choice screen names the lock that was set.
        android.app.Activity set = Robolectric.buildActivity(hk.com.dratero.android.SetLockPasswordActivity.class, setup.intent).setup().get();
        ((android.widget.EditText) set.findViewById(hk.com.dratero.android.R.id.entry_lock_pwd)).setText("2468");
        ((android.widget.EditText) set.findViewById(hk.com.dratero.android.R.id.entry_lock_pwd_verify)).setText("2468");
        // Both entries hold the same password, so create succeeds and sets a result for the lock
        // choice.
        set.findViewById(hk.com.dratero.android.R.id.btn_create).performClick();
        // The setup's own result code and intent are handed back, as the lock choice would receive
        // them.
        shadowOf(lock).receiveResult(setup.intent, shadowOf(set).getResultCode(), shadowOf(set).getResultIntent());
        assertEquals(lock.getString(hk.com.dratero.android.R.string.toast_available_password),
                ShadowToast.getTextOfLatestToast());

        // The main settings' wallpaper switch sees the lock just set: turned off, it is kept.
        SettingsScreens.flip(main, "wallpaper_password_switch");
        // The preference defaults to true here, so false shows the switch was turned off and
        // saved.
        assertFalse(SettingsHelper.getInstance(main).getPreferences().getBoolean("wallpaper_password_switch", true));

        // Back in the lock choice (after the password check), its third row takes the lock away.
        SettingsScreens.tap(hide, "password");
        // With a lock now set, tapping the row first starts a password check. It is answered with
        // RESULT_OK, after which the hidden area screen starts the lock choice again.
        shadowOf(hide).receiveResult(shadowOf(hide).getNextStartedActivityForResult().intent, android.app.Activity.RESULT_OK, null);
        SettingLockActivity again = Robolectric.buildActivity(SettingLockActivity.class, shadowOf(hide).getNextStartedActivityForResult().intent).setup().get();
        android.widget.ListView rows = SettingsScreens.listWithKey(again, "verify");
        // The row at index 2 is the third row of the list.
        assertEquals("No lock", ((cn.belrotor.ioslikeui.ListItem) rows.getAdapter().getItem(2)).getDetail());
        SettingsScreens.tap(again, "verify");
        // Tapping verify removes the password from the launcher's lock manager.
        assertFalse(Launcher.themeHelper.getLockManager().isPasswordSet());
    }

    @Test
    public void clearingHiddenAppsAsksFirstThenTurnsTheHiddenAreaOff() {
        SharedPreferences prefs = SettingsHelper.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).getPreferences();
        prefs.edit().putBoolean("garden_switch", true).commit();
        Robolectric.buildActivity(Launcher.class).setup();
        HideAppSettingActivity hide = SettingsScreens.open(SettingsScreens.mainSettings(), "hide_app", HideAppSettingActivity.class);
        SettingsScreens.tap(hide, "clear");
        // The tap only opens the dialog; the hidden area stays on until the user confirms.
        assertTrue(prefs.getBoolean("garden_switch", false));

        Dialog ask = IosLikeDialogBuilder.getLatestDialog();
        SettingsScreens.button(ask, hide.getString(hk.com.dratero.android.R.string.ok)).performClick();
        // Confirming turns the hidden area off and closes the screen.
        assertFalse(prefs.getBoolean("garden_switch", true));
        assertTrue(hide.isFinishing());
    }

    @Test
    public void clearingAppLocksWithNoLockSetDeletesThemAndKeepsTheHiddenArea() {
        SharedPreferences prefs = SettingsHelper.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).getPreferences();
        prefs.edit().putBoolean("garden_switch", true).commit();
        Robolectric.buildActivity(Launcher.class).setup();
        android.content.ContentResolver resolver = org.robolectric.RuntimeEnvironment.getApplication().getContentResolver();
        android.content.ContentValues locked = new android.content.ContentValues();
        // One app-lock row is stored by package and class name.
        locked.put("pkgName", "com.example.mail");
        locked.put("className", "com.example.mail.Main");
        resolver.insert(hk.com.dratero.android.AppLockUris.contentUri, locked);
        HideAppSettingActivity hide = SettingsScreens.open(SettingsScreens.mainSettings(), "hide_app", HideAppSettingActivity.class);
        SettingsScreens.tap(hide, "clear_applock");

        Dialog ask = IosLikeDialogBuilder.getLatestDialog();
        SettingsScreens.button(ask, hide.getString(hk.com.dratero.android.R.string.ok)).performClick();
        android.database.Cursor left = resolver.query(hk.com.dratero.android.AppLockUris.contentUri, null, null, null, null);
        // Confirming deletes every stored app lock.
        assertEquals(0, left.getCount());
        left.close();
        // Unlike clearing the hidden apps, this leaves the hidden area on and the screen open.
        assertTrue(prefs.getBoolean("garden_switch", false));
        assertFalse(hide.isFinishing());
    }
}
