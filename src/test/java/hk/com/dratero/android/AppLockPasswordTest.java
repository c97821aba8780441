/*
 * Sets app lock passwords through the screens a user reaches from the lock type choice, then
 * checks what the lock manager stores and how the verify box answers. passwordSetup taps the
 * "password" row and builds the setup screen from the intent that row started. create fills both
 * fields and presses create. Each test starts the launcher before anything else, and the
 * assertions read lock state through Launcher.themeHelper.
 */
package hk.com.dratero.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

/**
 * A password for the app lock is typed twice and saved; the verify box refuses a wrong one and
 * hands back the app's intent for the right one.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLockPasswordTest extends CoreTestBase {

    /**
     * Installs the sample apps before building the launcher, so it starts with apps to show. The
     * returned instance is the caller passed to launchVerify.
     */
    private static Launcher startLauncher() {
        Start.installSampleApps();
        return Robolectric.buildActivity(Launcher.class).setup().get();
    }

    /** The password screen as a user opens it: the lock type screen's password row. */
    private static SetLockPasswordActivity passwordSetup() {
        hk.com.dratero.android.ui.ios.SettingLockActivity lock = hk.com.dratero.android.ui.ios.SettingsScreens.lockChoice();
        hk.com.dratero.android.ui.ios.SettingsScreens.tap(lock, "password");
        // Takes the intent the row started for a result and builds the setup screen from it, so
        // the screen gets the same extras a real tap passes.
        Intent setup = shadowOf(lock).getNextStartedActivityForResult().intent;
        assertEquals(SetLockPasswordActivity.class.getName(), setup.getComponent().getClassName());
        return Robolectric.buildActivity(SetLockPasswordActivity.class, setup).setup().get();
    }

    /**
     * Fills the entry and verify fields, then clicks create. Callers check isFinishing to learn
     * whether the pair was accepted.
     */
    private static void create(SetLockPasswordActivity set, String first, String second) {
        ((EditText) set.findViewById(R.id.entry_lock_pwd)).setText(first);
        ((EditText) set.findViewById(R.id.entry_lock_pwd_verify)).setText(second);
        set.findViewById(R.id.btn_create).performClick();
    }

    @Test
    public void passwordIsSetAndOnlyTheRightOneOpensTheApp() {
        Launcher launcher = startLauncher();
        SetLockPasswordActivity set = passwordSetup();
        // Mismatched entries "1357" and "1358" must leave the screen open and store nothing. The
        // matching pair that follows is then saved.
        create(set, "1357", "1358");
        assertFalse(set.isFinishing());
        assertFalse(Launcher.themeHelper.getLockManager().isPasswordSet());
        create(set, "1357", "1357");
        assertTrue(set.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(set).getResultCode());
        assertEquals(1, Launcher.themeHelper.getLockType());
        assertTrue(Launcher.themeHelper.isLockEnabled());

        Intent app = new Intent(Intent.ACTION_MAIN).setClassName("com.example.notes", "com.example.notes.Main");
        // With a secret now stored, launchVerify returns true and starts ApplockVerifyBox for a
        // result, carrying the app intent, instead of starting the app.
        assertTrue(Launcher.themeHelper.launchVerify(launcher, 4, app, null, null));
        ShadowActivity.IntentForResult asked = shadowOf(launcher).getNextStartedActivityForResult();
        assertEquals(ApplockVerifyBox.class.getName(), asked.intent.getComponent().getClassName());
        ApplockVerifyBox box = Robolectric.buildActivity(ApplockVerifyBox.class, asked.intent).setup().get();
        // A wrong entry keeps the box open and empties its field for another try.
        box.passwordInput.setText("7531");
        box.findViewById(R.id.checkPasswordButton).performClick();
        assertFalse(box.isFinishing());
        assertEquals("", box.passwordInput.getText().toString());
        box.passwordInput.setText("1357");
        box.findViewById(R.id.checkPasswordButton).performClick();
        assertTrue(box.isFinishing());
        // For the right password the box returns the app's intent under the "appIntent" extra, so
        // the caller can start that app.
        Intent back = shadowOf(box).getResultIntent().getParcelableExtra("appIntent");
        assertEquals("com.example.notes.Main", back.getComponent().getClassName());
    }

    @Test
    public void anEmptyPasswordIsRefusedAndCancelLeavesNoLock() {
        startLauncher();
        SetLockPasswordActivity set = passwordSetup();
        // Two empty fields are refused: the screen stays open and its result is still
        // RESULT_CANCELED.
        create(set, "", "");
        assertFalse(set.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(set).getResultCode());
        // Cancel finishes the screen without storing a password.
        set.findViewById(R.id.btn_cancel).performClick();
        assertTrue(set.isFinishing());
        assertFalse(Launcher.themeHelper.getLockManager().isPasswordSet());
        // With no secret stored, the verify screen is not started at all.
        assertFalse(Launcher.themeHelper.launchVerify(set, 4, null, null, null));
    }

    @Test
    public void theKeypadPasswordMustBeTypedTheSameTwice() {
        startLauncher();
        // The keypad screen is built directly rather than through the lock choice. Passwords are
        // fed through onPasswordChanged as whole four-digit strings.
        SetIPhoneLockPasswordActivity set = Robolectric.buildActivity(SetIPhoneLockPasswordActivity.class).setup().get();
        set.onPasswordChanged("1111");
        // Idling the main looper for 150 ms runs work the screen posted with a delay, so the stage
        // change is done before mode is read.
        ShadowLooper.idleMainLooper(150, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(PasswordStage.ConfirPassword, set.mode);
        set.onPasswordChanged("2222");
        ShadowLooper.idleMainLooper(150, java.util.concurrent.TimeUnit.MILLISECONDS);
        // A mismatch starts over; nothing is stored.
        assertEquals(PasswordStage.EnterPassword, set.mode);
        assertFalse(set.isFinishing());
        assertFalse(Launcher.themeHelper.getLockManager().isPasswordSet());
        set.onPasswordChanged("4444");
        ShadowLooper.idleMainLooper(150, java.util.concurrent.TimeUnit.MILLISECONDS);
        // Entering "4444" twice passes both stages, so the screen finishes with RESULT_OK and only
        // this password checks.
        set.onPasswordChanged("4444");
        ShadowLooper.idleMainLooper(150, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertTrue(set.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(set).getResultCode());
        assertTrue(Launcher.themeHelper.getLockManager().checkPassword("4444"));
        assertFalse(Launcher.themeHelper.getLockManager().checkPassword("1111"));
    }

    @Test
    public void theSamePasswordIsNotStoredTheSameTwiceAndAnOldStoredOneStillOpens() throws Exception {
        Launcher launcher = startLauncher();
        // The stored secret is this file under cache path type 3; its raw bytes are compared
        // between two saves.
        File key = new File(LauncherApplication.getCachePathManager().getPathForType(3) + "garedn_number.key");
        create(passwordSetup(), "1357", "1357");
        String first = new String(Files.readAllBytes(key.toPath()));
        create(passwordSetup(), "1357", "1357");
        // Saving the same password twice must write different file contents, yet checkPassword
        // still accepts "1357" from the second.
        assertNotEquals(first, new String(Files.readAllBytes(key.toPath())));
        assertTrue(Launcher.themeHelper.getLockManager().checkPassword("1357"));

        // "2468" as an earlier version stored it (its SHA-1 and MD5 in hex)
        Files.write(key.toPath(), "074fe681c9742d991dc00dc287aba5094ff8c678e82c4b19b8151ddc25d4d93baf7b908f".getBytes());
        // The return value is not checked here; the started intent is read from the launcher's
        // shadow instead.
        Launcher.themeHelper.launchVerify(launcher, 4, null, null, null);
        ApplockVerifyBox box = Robolectric.buildActivity(ApplockVerifyBox.class,
                shadowOf(launcher).getNextStartedActivityForResult().intent).setup().get();
        box.passwordInput.setText("2468");
        box.findViewById(R.id.checkPasswordButton).performClick();
        assertTrue(box.isFinishing());
    }
}
