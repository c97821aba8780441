/*
 * A Robolectric test of the landscape tip. After the launcher has loaded, the qualifiers are
 * switched to landscape and onConfigurationChanged is called directly with the new configuration.
 * The test inspects the latest AlertDialog, clicks its buttons, and idles the main looper before
 * reading the requested orientation. ShadowAlertDialog.reset clears the record of the latest
 * dialog, so a null after the third turn means no new dialog was made.
 */
package hk.com.dratero.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Orientation tip: a turn to landscape shows the tip, whose button turns the screen back;
 * ticking "don't show again" keeps it away on the next turn.
 */
@RunWith(RobolectricTestRunner.class)
public class OrientationTipTest extends CoreTestBase {

    @Test
    public void aTurnShowsTheTipUntilItIsTickedOff() {
        Start.installSampleApps();
        final Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().visible().get();
        CoreTestSupport.settle(() -> LauncherModel.isLoaded);
        // Adding +land changes the resources' configuration, which is read next and passed to the
        // launcher as the landscape one.
        RuntimeEnvironment.setQualifiers("+land");
        Configuration landscape = launcher.getResources().getConfiguration();
        assertEquals(Configuration.ORIENTATION_LANDSCAPE, landscape.orientation);

        launcher.onConfigurationChanged(landscape);
        AlertDialog tip = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(tip.isShowing());
        tip.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the posted work, so the orientation request is in place before it is read.
        ShadowLooper.idleMainLooper();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, launcher.getRequestedOrientation());

        launcher.onConfigurationChanged(landscape);
        AlertDialog second = ShadowAlertDialog.getLatestAlertDialog();
        assertNotSame(tip, second);
        // Item 0 of the second dialog is the don't-show-again choice that this test ticks.
        shadowOf(second).clickOnItem(0);
        second.dismiss();
        // Without the reset, the earlier dialog would still count as the latest one, and the null
        // check below could not tell whether a new one appeared.
        ShadowAlertDialog.reset();
        launcher.onConfigurationChanged(landscape);
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
    }
}
