package hk.com.dratero.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import java.util.ArrayList;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import hk.com.dratero.android.hub.HubActivityTest;

/**
 * A tap on an icon starts its app and counts the click; an app locked from its icon menu asks for the
 * password first, and only the right one starts it; the same row, verified, unlocks it.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherLaunchTest extends CoreTestBase {

    private Launcher startLauncher() {
        Start.installSampleApps();
        final Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().visible().get();
        CoreTestSupport.settle(() -> CoreTestSupport.findIcon(launcher.workspace, "Maps") != null);
        return launcher;
    }

    private static int clicks(Activity a) {
        Cursor c = a.getContentResolver().query(UserClicksUris.userClicksNotifyUri, null, null, null, null);
        int n = c.getCount();
        c.close();
        return n;
    }

    @Test
    public void tapStartsTheAppAndCountsTheClick() {
        final Launcher launcher = startLauncher();
        CoreTestSupport.findIcon(launcher.workspace, "Mail").performClick();
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertNotNull(started);
        assertEquals("com.example.mail.Main", started.getComponent().getClassName());
        CoreTestSupport.settle(() -> clicks(launcher) == 1);
        assertEquals(1, clicks(launcher));

        // Back home from the app, the icons stand still: they wobble only in edit mode.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(launcher);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(launcher);
        assertNull(CoreTestSupport.findIcon(launcher.workspace, "Mail").getAnimation());
    }

    @Test
    public void lockedAppAsksForThePasswordAndOnlyTheRightOneStartsIt() {
        final Launcher launcher = startLauncher();
        assertTrue(Launcher.themeHelper.getLockManager().savePassword("2468"));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the lock asks for the card
        lockRow(launcher); // the icon menu's app lock row locks Maps

        CoreTestSupport.findIcon(launcher.workspace, "Maps").performClick();
        ShadowActivity.IntentForResult asked = shadowOf(launcher).getNextStartedActivityForResult();
        assertEquals(ApplockVerifyBox.class.getName(), asked.intent.getComponent().getClassName());
        assertEquals(4, asked.requestCode);

        // The verify box refuses a wrong password and accepts the right one.
        ApplockVerifyBox box = Robolectric.buildActivity(ApplockVerifyBox.class, asked.intent).setup().get();
        ((EditText) box.findViewById(R.id.password)).setText("1111");
        ((Button) box.findViewById(R.id.checkPasswordButton)).performClick();
        assertTrue(!box.isFinishing());
        ((EditText) box.findViewById(R.id.password)).setText("2468");
        ((Button) box.findViewById(R.id.checkPasswordButton)).performClick();
        assertTrue(box.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(box).getResultCode());

        shadowOf(launcher).receiveResult(asked.intent, Activity.RESULT_OK, shadowOf(box).getResultIntent());
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals("com.example.maps.Main", started.getComponent().getClassName());

        // The same row on the locked app asks for the password, then unlocks it.
        lockRow(launcher);
        ShadowActivity.IntentForResult unlock = shadowOf(launcher).getNextStartedActivityForResult();
        ApplockVerifyBox again = Robolectric.buildActivity(ApplockVerifyBox.class, unlock.intent).setup().get();
        ((EditText) again.findViewById(R.id.password)).setText("2468");
        ((Button) again.findViewById(R.id.checkPasswordButton)).performClick();
        shadowOf(launcher).receiveResult(unlock.intent, Activity.RESULT_OK, shadowOf(again).getResultIntent());
        CoreTestSupport.findIcon(launcher.workspace, "Maps").performClick();
        assertEquals("com.example.maps.Main", shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
    }

    private static void lockRow(Launcher launcher) {
        BubbleTextView maps = CoreTestSupport.findIcon(launcher.workspace, "Maps");
        maps.performLongClick();
        shadowOf(launcher).clearNextStartedActivities(); // the first edit mode's guide
        maps.performClick(); // in edit mode a tap opens the icon's menu
        ListView menu = HubActivityTest.lists(launcher.activeDialog.getWindow().getDecorView(), new ArrayList<ListView>()).get(0);
        shadowOf(menu).populateItems();
        menu.performItemClick(menu.getChildAt(2), 2, 2);
        launcher.onBackPressed();
        CoreTestSupport.frames(launcher, 1000); // the pages settle
    }
}
