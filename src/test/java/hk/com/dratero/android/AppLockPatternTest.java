/*
 * Draws lock patterns with synthetic touches on LockPatternView and follows the set screen through
 * its PatternStage values, then checks the verify screen and the launcher's garden guard. draw
 * turns dot indices into cell centres, so each view must be laid out through setup().visible()
 * before drawing. A pattern is saved by drawing it, pressing the footer's right button, drawing it
 * again and pressing the button once more. The last test checks that a lockout from five wrong
 * drawings carries over to a newly opened verify screen until 30 seconds pass.
 */
package hk.com.dratero.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import hk.com.dratero.android.ui.ios.IosLikeSettingActivity;
import hk.com.dratero.android.ui.ios.SettingLockActivity;
import hk.com.dratero.android.ui.ios.SettingsScreens;
import hk.com.dratero.android.util.LockPatternView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * A pattern for the app lock is drawn twice and saved; the verify screen refuses a wrong one
 * and hands back the app's intent for the right one. The garden opens only after it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLockPatternTest extends CoreTestBase {

    /** Draws the dots (0-8, row by row) with one finger stroke. */
    static void draw(LockPatternView view, int... dots) {
        // Each cell is a third of the view's width and height. In a 300 by 300 view w = h = 100,
        // so dot 5 (row 1, column 2) lands at x = 2*100+50 = 250, y = 1*100+50 = 150.
        float w = view.getWidth() / 3f;
        float h = view.getHeight() / 3f;
        // All events share the down time t and their event times step by one millisecond, so the
        // view reads them as one gesture.
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < dots.length; i++) {
            float x = (dots[i] % 3) * w + w / 2;
            float y = (dots[i] / 3) * h + h / 2;
            // Only the first dot starts the stroke with ACTION_DOWN; every later dot is a move
            // across the grid.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i, action, x, y, 0));
        }
        // The stroke ends with ACTION_UP at the last dot's centre, so dots must hold at least one
        // index.
        float x = (dots[dots.length - 1] % 3) * w + w / 2;
        float y = (dots[dots.length - 1] / 3) * h + h / 2;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + dots.length, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void drawingAgainAfterAValidPatternKeepsTheFirstOne() {
        Start.installSampleApps();
        Robolectric.buildActivity(Launcher.class).setup().visible();
        hk.com.dratero.android.ui.ios.SettingLockActivity lock = SettingsScreens.lockChoice();
        SettingsScreens.tap(lock, "pattern");
        Intent setup = shadowOf(lock).getNextStartedActivityForResult().intent;
        SetLockPatternActivity set = Robolectric.buildActivity(SetLockPatternActivity.class, setup).setup().visible().get();
        draw(set.lockPatternView, 0, 1, 2, 5, 8);
        // A second pattern drawn before the right button is pressed must leave the stage at
        // FirstChoiceValid, keeping the first choice.
        draw(set.lockPatternView, 6, 7, 8, 5);
        assertEquals(PatternStage.FirstChoiceValid, set.uiStage);
        // The right button moves the screen on to confirmation; redrawing the first pattern then
        // reaches ChoiceConfirmed.
        set.footerRightButton.performClick();
        draw(set.lockPatternView, 0, 1, 2, 5, 8);
        assertEquals(PatternStage.ChoiceConfirmed, set.uiStage);
    }

    @Test
    public void patternIsSetAndOnlyTheRightOneOpensTheApp() {
        Start.installSampleApps();
        final Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().visible().get();

        hk.com.dratero.android.ui.ios.SettingLockActivity lock = SettingsScreens.lockChoice();
        SettingsScreens.tap(lock, "pattern");
        Intent setup = shadowOf(lock).getNextStartedActivityForResult().intent;
        assertEquals(SetLockPatternActivity.class.getName(), setup.getComponent().getClassName());
        SetLockPatternActivity set = Robolectric.buildActivity(SetLockPatternActivity.class, setup).setup().visible().get();
        // Two dots are too few, giving ChoiceTooShort. updateStage(Introduction) puts the screen
        // back to the first drawing.
        draw(set.lockPatternView, 0, 1);
        assertEquals(PatternStage.ChoiceTooShort, set.uiStage);
        set.updateStage(PatternStage.Introduction);
        draw(set.lockPatternView, 0, 1, 2, 5, 8);
        assertEquals(PatternStage.FirstChoiceValid, set.uiStage);
        set.footerRightButton.performClick();
        // The confirmation ends on dot 7 instead of 8, so it mismatches and gives ConfirmWrong.
        // NeedToConfirm is then set by hand to try again.
        draw(set.lockPatternView, 0, 1, 2, 5, 7);
        assertEquals(PatternStage.ConfirmWrong, set.uiStage);
        set.updateStage(PatternStage.NeedToConfirm);
        draw(set.lockPatternView, 0, 1, 2, 5, 8);
        assertEquals(PatternStage.ChoiceConfirmed, set.uiStage);
        set.footerRightButton.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(set).getResultCode());
        // Hands the set screen's code and intent to the lock choice screen as a delivered result;
        // the lock choice screen must finish on it.
        shadowOf(lock).receiveResult(setup, shadowOf(set).getResultCode(), shadowOf(set).getResultIntent());
        assertTrue(lock.isFinishing());
        assertTrue(Launcher.themeHelper.isLockEnabled());

        Intent app = new Intent(Intent.ACTION_MAIN).setClassName("com.example.maps", "com.example.maps.Main");
        Intent ask = new Intent(launcher, VerifyLockPatternActivity.class).putExtra("appIntent", app);
        // The verify screen is built directly with the app intent under "appIntent", the same key
        // its result hands back.
        VerifyLockPatternActivity verify = Robolectric.buildActivity(VerifyLockPatternActivity.class, ask)
                .setup().visible().get();
        // A wrong pattern leaves the screen open; the stored one finishes it with RESULT_OK.
        draw(verify.lockPatternView, 6, 7, 8, 5);
        assertFalse(verify.isFinishing());
        draw(verify.lockPatternView, 0, 1, 2, 5, 8);
        assertTrue(verify.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(verify).getResultCode());
        Intent back = shadowOf(verify).getResultIntent().getParcelableExtra("appIntent");
        assertEquals("com.example.maps.Main", back.getComponent().getClassName());

        // "Hidden apps without password" starts on and the pinch opens the garden at once; switched
        // off, the garden opens only after its pattern
        launcher.onPinch();
        assertEquals(View.VISIBLE, launcher.gardenView.getVisibility());
        // Back closes the garden again before the switch is flipped in the main settings.
        launcher.onBackPressed();
        IosLikeSettingActivity settings = SettingsScreens.mainSettings();
        SettingsScreens.flip(settings, "hide_password_switch");
        launcher.onPinch();
        // Settling on a condition that is already true lets pending work run before the garden's
        // visibility is read.
        CoreTestSupport.settle(() -> true);
        assertEquals(View.INVISIBLE, launcher.gardenView.getVisibility());
        // The guard is the LockPatternView inside the launcher's drag layer, and it checks against
        // the pattern saved above.
        LockPatternView guard = SettingsScreens.find(launcher.dragLayer, LockPatternView.class, null);
        assertTrue(guard.isShown());
        draw(guard, 6, 7, 8, 5);
        assertEquals(View.INVISIBLE, launcher.gardenView.getVisibility());
        // Only the saved pattern 0, 1, 2, 5, 8 opens the garden and hides the guard.
        draw(guard, 0, 1, 2, 5, 8);
        assertEquals(View.VISIBLE, launcher.gardenView.getVisibility());
        assertFalse(guard.isShown());
    }

    @Test
    public void aLockoutLeftFromAnEarlierVisitEndsAtItsDeadline() {
        Start.installSampleApps();
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().visible().get();
        SettingLockActivity lock = SettingsScreens.lockChoice();
        SettingsScreens.tap(lock, "pattern");
        SetLockPatternActivity set = Robolectric.buildActivity(SetLockPatternActivity.class,
                shadowOf(lock).getNextStartedActivityForResult().intent).setup().visible().get();
        // Draw, right button, draw, right button saves the pattern without checking the stages in
        // between.
        draw(set.lockPatternView, 0, 1, 2, 5, 8);
        set.footerRightButton.performClick();
        draw(set.lockPatternView, 0, 1, 2, 5, 8);
        set.footerRightButton.performClick();
        // This intent carries no "appIntent" extra; the test only reads whether the screen
        // finishes.
        Intent ask = new Intent(launcher, VerifyLockPatternActivity.class);
        VerifyLockPatternActivity verify = Robolectric.buildActivity(VerifyLockPatternActivity.class, ask).setup().visible().get();
        // Five wrong drawings in a row bring on the lockout that the second screen must still
        // honour.
        for (int i = 0; i < 5; i++) {
            draw(verify.lockPatternView, 6, 7, 8, 5);
        }
        verify.finish();
        // opened again within the 30 seconds, it takes the pattern once they are over
        verify = Robolectric.buildActivity(VerifyLockPatternActivity.class, ask).setup().visible().get();
        // During the lockout even the saved pattern leaves the screen open.
        draw(verify.lockPatternView, 0, 1, 2, 5, 8);
        assertFalse(verify.isFinishing());
        // Advancing the main looper's clock by 30 seconds passes the deadline, after which the
        // same drawing finishes the screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        draw(verify.lockPatternView, 0, 1, 2, 5, 8);
        assertTrue(verify.isFinishing());
    }
}
