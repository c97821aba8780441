/*
 * Drives the passcode feature end to end under Robolectric. Screens are opened by taking the
 * intent the previous screen started and building that activity from it, digits are tapped on real
 * key views found by id, and the main looper is idled so posted work runs. Each test starts from
 * LockScreenTest.freshLocker and ends with PluginSettingActivityTest.unpay. Lock-screen tests
 * write the passcode through LockerPrefs, start the locker and send a screen-off broadcast, then
 * read results back from both the views and LockerPrefs.
 */
package com.dratero.android.locker;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dratero.android.locker.settings.RequirePasscodeActivity;
import com.dratero.android.locker.settings.SetPasswordLockActivity;
import com.dratero.android.locker.settings.UnLockScreenSettings;
import com.dratero.android.locker.settings.settingcb.SlideToUnLockScreenOpenSwitchCb;
import com.dratero.android.locker.settings2.LockerPrefs;

import hk.com.dratero.android.R;
import hk.com.dratero.android.ui.ios.PluginSettingActivityTest;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A 4-digit passcode is set in the settings screen (entered twice), then the lock screen asks
 * for it; wrong codes are counted and six lock the pad out; the require-passcode delay is kept.
 */
@RunWith(RobolectricTestRunner.class)
public class PasscodeTest {
    Application app;

    @Before
    public void fresh() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Runs before any test touches prefs, so each test begins from the state
        // LockScreenTest.freshLocker sets up.
        LockScreenTest.freshLocker(app);
    }

    /**
     * Indexed by digit, so SETTINGS_KEYS[d] is the key for digit d on the set-passcode screen; the
     * order must stay zero to nine.
     */
    static final int[] SETTINGS_KEYS = { R.id.mZero, R.id.mOne, R.id.mTwo, R.id.mThree, R.id.mFour,
            R.id.mFive, R.id.mSix, R.id.mSeven, R.id.mEight, R.id.mNine };
    /**
     * Same digit-indexed layout as SETTINGS_KEYS, for the keypad on the lock screen.
     */
    static final int[] LOCK_KEYS = { R.id.zero, R.id.one, R.id.two, R.id.three, R.id.four,
            R.id.five, R.id.six, R.id.seven, R.id.eight, R.id.nine };

    /** Taps the digits on the keys given and lets the check run. */
    static void enter(View root, int[] keys, String code) {
        // The code must be digits only: c - '0' maps '7' to index 7, while any other character
        // falls outside 0..9 and throws ArrayIndexOutOfBoundsException.
        for (char c : code.toCharArray()) {
            // If root does not hold this key id, findViewById gives null and the touch below fails
            // with a NullPointerException.
            View key = root.findViewById(keys[c - '0']);
            // the lock-screen keys take the digit on touch-down, the settings keys on click
            LockScreenTest.touch(key, MotionEvent.ACTION_DOWN, key.getWidth() / 2f, key.getHeight() / 2f);
            LockScreenTest.touch(key, MotionEvent.ACTION_UP, key.getWidth() / 2f, key.getHeight() / 2f);
            // Idling after each digit lets work a key posts finish before the next digit is
            // pressed.
            ShadowLooper.idleMainLooper();
        }
        // After the last digit the fake clock moves on one second, so a check posted with a delay
        // of up to that long runs before the caller asserts.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    @After
    public void unpay() {
        PluginSettingActivityTest.unpay();
    }

    /** Opens the screen the last started intent of from names, as the system does. */
    static <T extends Activity> ActivityController<T> opened(Activity from, Class<T> screen) {
        // Each call takes the next intent from the shadow's queue; if nothing was started it is
        // null and getComponent throws.
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        // Building from the started intent, not a new one, hands the screen any extras the caller
        // put in it.
        ActivityController<T> opened = Robolectric.buildActivity(screen, started).setup().visible();
        ShadowLooper.idleMainLooper();
        return opened;
    }

    /** From the lock settings: Passcode Lock, Turn Passcode On; back there, the row turns it off. */
    @Test
    public void newPasscodeIsEnteredTwiceAndAMismatchIsRefused() throws Exception {
        Activity lockSettings = LockSettingsTest.lockSettings();
        LockSettingsTest.clickRow(lockSettings, R.string.elp_screenlocker_screen_lock);
        ActivityController<UnLockScreenSettings> passcodeLock = opened(lockSettings, UnLockScreenSettings.class);
        LockSettingsTest.clickRow(passcodeLock.get(), R.string.elp_screenlocker_turn_passcode_on);
        // Pausing and stopping the Passcode Lock screen mirrors it being covered, and the
        // controller is kept so it can be restarted once the new passcode is saved.
        passcodeLock.pause().stop();
        Activity turnOn = opened(passcodeLock.get(), SlideToUnLockScreenOpenSwitchCb.class).get();
        SetPasswordLockActivity activity = opened(turnOn, SetPasswordLockActivity.class).get();
        View root = activity.getWindow().getDecorView();
        TextView title = root.findViewById(R.id.password_title);
        TextView hint = root.findViewById(R.id.prompt_text);

        // After the first entry of 1234 the title asks for the code again.
        enter(root, SETTINGS_KEYS, "1234");
        assertEquals(app.getString(R.string.elp_screenlocker_re_enter_your_password), title.getText().toString());
        // A second entry that differs shows the try-again hint and leaves the passcode lock off.
        enter(root, SETTINGS_KEYS, "5678");
        assertEquals(app.getString(R.string.elp_screenlocker_password_try_again), hint.getText().toString());
        assertFalse(LockerPrefs.isPasswordLockEnabled(app));

        // A single further 1234 now enables the lock, so the first entry is still the one a
        // confirmation is matched against after a mismatch.
        enter(root, SETTINGS_KEYS, "1234");
        assertTrue(LockerPrefs.isPasswordLockEnabled(app));
        assertEquals("1234", LockerPrefs.getPasswordString(app));
        assertTrue(activity.isFinishing());
        // Restart, start and resume replay the return to the Passcode Lock screen so its rows
        // reflect the new setting.
        passcodeLock.restart().start().resume();
        ShadowLooper.idleMainLooper();
        LockSettingsTest.row(passcodeLock.get(), R.string.elp_screenlocker_turn_passcode_off);
    }

    /**
     * Prefs are written before the locker starts and before the screen-off broadcast, so they are
     * in place when the lock comes up; the 100 ms idle lets the broadcast be handled.
     */
    static LockerController lockWithPasscode(Application app, String code) throws Exception {
        LockerPrefs.setPasswordLockEnabled(app, true);
        LockerPrefs.setPasswordString(app, code);
        LockerController controller = LockScreenTest.startLocker(app);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        return controller;
    }

    /**
     * Depth-first search in child order, checking the view itself first; returns the first
     * ListView met, or null when there is none.
     */
    static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The passcode page is the first child of lock_pages.
     */
    static View passcodePage(View lockView) {
        return ((ViewGroup) lockView.findViewById(R.id.lock_pages)).getChildAt(0);
    }

    @Test
    public void lockScreenAsksForThePasscodeAndTheRightOneUnlocks() throws Exception {
        // The passcode is enabled before the lock shows, so the passcode page is expected to be
        // visible straight away.
        LockerController controller = lockWithPasscode(app, "2580");
        View lockView = controller.getLockerView();
        assertEquals(View.VISIBLE, passcodePage(lockView).getVisibility());

        // sliding only brings the passcode page, it does not unlock
        LockScreenTest.slide(lockView, 0.7f);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(controller.isVisible());

        enter(passcodePage(lockView), LOCK_KEYS, "1111");
        assertTrue(controller.isVisible());
        // One wrong code raises the stored error count from 0 to 1 and keeps the lock up.
        assertEquals(1, LockerPrefs.getErrorCountUnlock(app));

        // The right code hides the lock and resets the error count to 0.
        enter(passcodePage(lockView), LOCK_KEYS, "2580");
        assertFalse(controller.isVisible());
        assertEquals(0, LockerPrefs.getErrorCountUnlock(app));
    }

    @Test
    public void sixWrongCodesLockThePadOut() throws Exception {
        LockerController controller = lockWithPasscode(app, "2580");
        View lockView = controller.getLockerView();
        // Six wrong entries in a row, each idled one second, bring the error count from 0 to 6.
        for (int i = 0; i < 6; i++) {
            enter(passcodePage(lockView), LOCK_KEYS, "1111");
        }
        assertEquals(6, LockerPrefs.getErrorCountUnlock(app));
        // A lockout end time later than now, in milliseconds, is stored; the default 0L would fail
        // this check.
        assertTrue(LockerPrefs.getActivateTimeUnlock(app, 0L) > System.currentTimeMillis());
        // lockdown: the passcode page is gone and the right code no longer reaches the check
        assertEquals(View.GONE, passcodePage(lockView).getVisibility());
        assertTrue(controller.isVisible());
    }

    @Test
    public void requirePasscodeDelayLetsARelockPassWithoutTheCode() throws Exception {
        // lock settings, Passcode Lock, Require Passcode
        Activity lockSettings = LockSettingsTest.lockSettings();
        LockSettingsTest.clickRow(lockSettings, R.string.elp_screenlocker_screen_lock);
        Activity passcodeLock = opened(lockSettings, UnLockScreenSettings.class).get();
        LockSettingsTest.clickRow(passcodeLock, R.string.elp_screenlocker_requier_passcode);
        RequirePasscodeActivity settings = opened(passcodeLock, RequirePasscodeActivity.class).get();
        ListView list = findList(settings.getWindow().getDecorView());
        // rows: immediately, 1 minute, 5 minutes, ...
        list.performItemClick(list.getChildAt(1), 1, 1);
        // 60000 ms is the one-minute delay of that row.
        assertEquals(Long.valueOf(60000L), LockerPrefs.getRequirePasscodeTime(app, 0L));
        assertTrue(settings.isFinishing());

        LockerController controller = lockWithPasscode(app, "2580");
        View lockView = controller.getLockerView();
        // within the minute no passcode page is shown and the slide unlocks
        assertEquals(View.GONE, passcodePage(lockView).getVisibility());
        // A 0.7 slide followed by a 100 ms idle is enough to hide the lock when no passcode is
        // asked.
        LockScreenTest.slide(lockView, 0.7f);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertFalse(controller.isVisible());
    }
}
