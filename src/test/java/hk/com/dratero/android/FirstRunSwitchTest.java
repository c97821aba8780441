/*
 * Tests two flows. The first builds the launcher, expects the first-run guide to be started,
 * builds a second launcher and expects no further start, then closes the guide from its button.
 * The second loads the sample apps, confirms the pad switch in Settings, and checks that the
 * stored flag is flipped, the favorites table is empty, and the launcher finishes and starts
 * itself again.
 */
package hk.com.dratero.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.preference.Preference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The first-run guide shows once and closes; the phone/pad switch stores the other mode, clears the
 * layout and restarts (HiddenAppSetting: HiddenAppSettingTest).
 */
@RunWith(RobolectricTestRunner.class)
public class FirstRunSwitchTest extends CoreTestBase {

    @Test
    public void theGuideShowsOnceAndClosesOnItsButton() {
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        // The first launch must queue the guide as the next started activity.
        Intent shown = shadowOf(launcher).getNextStartedActivity();
        assertEquals(GuidedFollower.class.getName(), shown.getComponent().getClassName());
        // After a second launch the queue must stay empty, so the guide is not started again.
        Robolectric.buildActivity(Launcher.class).setup().get();
        assertNull(shadowOf(launcher).getNextStartedActivity());

        // The guide is built from the exact intent the launcher sent, and made visible so its
        // close button can be clicked.
        GuidedFollower guide = Robolectric.buildActivity(GuidedFollower.class, shown).setup().visible().get();
        guide.findViewById(R.id.buttonClose).performClick();
        assertTrue(guide.isFinishing());
    }

    @Test
    public void padSwitchStoresTheOtherModeClearsAndRestarts() {
        Start.installSampleApps();
        final Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().visible().get();
        shadowOf(launcher).getNextStartedActivity(); // the first-run guide
        // Waits until Mail is on the workspace, so there is a saved layout for the switch to
        // clear.
        CoreTestSupport.settle(() -> CoreTestSupport.findIcon(launcher.workspace, "Mail") != null);
        // The mode is read before the switch, so the stored value can be checked against its
        // opposite.
        boolean pad = LauncherConfig.padMode;

        Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
        Preference pref = settings.findPreference("pad_switch_pref");
        // Calling the listener directly opens the confirm dialog, and its positive button applies
        // the switch.
        pref.getOnPreferenceClickListener().onPreferenceClick(pref);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();

        // The default is the old mode, so this check fails if nothing was stored.
        assertEquals(!pad, settings.getSettingsPreferences().getBoolean("pad_switch", pad));
        Cursor c = launcher.getContentResolver().query(FavoritesUris.favoritesNoNotifyUri, null, null, null, null);
        assertEquals(0, c.getCount());
        c.close();
        assertTrue(launcher.isFinishing());
        assertEquals(Launcher.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
    }
}
