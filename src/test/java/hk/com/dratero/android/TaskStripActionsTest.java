/*
 * Drives the launcher's task strip under Robolectric. Each test installs the sample apps, builds a
 * visible Launcher, waits until its workspace shows a Maps icon and swipes up to open the task
 * view. One test starts apps from the desktop and checks that a strip icon starts its app again.
 * The others press the switchbar's wifi, bluetooth, auto-rotate and brightness toggles and check
 * the host's WifiManager, BluetoothAdapter and Settings.System values and the drawable each toggle
 * shows. Settings written before startLauncher are the state the switchbar is expected to show
 * once the strip is opened.
 */
package hk.com.dratero.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * An app in the task strip starts from it; the strip's toggles change wifi, bluetooth and
 * rotation in the host and show its state, brightness too (the listing itself: TaskStripTest).
 */
@RunWith(RobolectricTestRunner.class)
public class TaskStripActionsTest extends CoreTestBase {

    /**
     * Shared setup: the sample apps must be registered before the activity is built so the model
     * can load their icons, and settle returns once a Maps icon is found in the workspace.
     */
    private static Launcher startLauncher() {
        Start.installSampleApps();
        final Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().visible().get();
        CoreTestSupport.settle(() -> CoreTestSupport.findIcon(launcher.workspace, "Maps") != null);
        return launcher;
    }

    @Test
    public void aStripIconStartsItsApp() {
        final Launcher launcher = startLauncher();
        // Starting Maps and then Mail from the desktop gives the strip two apps to list.
        CoreTestSupport.findIcon(launcher.workspace, "Maps").performClick();
        CoreTestSupport.findIcon(launcher.workspace, "Mail").performClick();
        // Drops the two desktop starts from the shadow's queue, so getNextStartedActivity below
        // can only see what the strip's click started.
        shadowOf(launcher).clearNextStartedActivities();

        launcher.onSwipeUp();
        assertEquals(View.VISIBLE, launcher.taskView.getVisibility());
        TaskbarLayout strip = launcher.taskView.getTaskbar();

        // The strip holds its own icon views; clicking Maps there must start
        // com.example.maps.Main, the component Start.installSampleApps registers as pkg + ".Main".
        CoreTestSupport.findIcon(strip, "Maps").performClick();
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertNotNull(started);
        assertEquals("com.example.maps.Main", started.getComponent().getClassName());
    }

    @Test
    public void togglesChangeWifiBluetoothAndRotation() {
        final Launcher launcher = startLauncher();
        launcher.onSwipeUp();
        // The toggles live in the task view's switchbar, reached after the swipe above.
        SwitchbarLayout bar = launcher.taskView.getSwitchbar();
        assertNotNull(bar);
        WifiManager wifi = (WifiManager) launcher.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // The result is compared with the state before the click rather than with a fixed value,
        // so the check holds whichever way the host starts.
        boolean wifiBefore = wifi.isWifiEnabled();
        bar.findViewById(R.id.wifi).performClick();
        assertEquals(!wifiBefore, wifi.isWifiEnabled());

        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setState(BluetoothAdapter.STATE_OFF); // the host's bluetooth is off
        // With the adapter forced off, btBefore is false, so the click is expected to leave
        // isEnabled() true.
        boolean btBefore = adapter.isEnabled();
        bar.findViewById(R.id.bluetooth).performClick();
        assertEquals(!btBefore, adapter.isEnabled());

        // ACCELEROMETER_ROTATION is read with 0 as the default; starting at 0, the first click
        // must give 1 - 0 = 1 and the second must restore 0, which shows the toggle flips both
        // ways.
        int rotation = Settings.System.getInt(launcher.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
        bar.findViewById(R.id.autorotate).performClick();
        assertEquals(1 - rotation, Settings.System.getInt(launcher.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0));
        bar.findViewById(R.id.autorotate).performClick();
        assertEquals(rotation, Settings.System.getInt(launcher.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0));
    }

    /**
     * Reads which drawable resource the toggle's ImageView was created from, through the
     * Robolectric drawable shadow, so tests can compare resource ids such as
     * R.drawable.screen_switch_rotation_on.
     */
    private static int shown(SwitchbarLayout bar, int id) {
        return shadowOf(((android.widget.ImageView) bar.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void togglesShowTheSystemStateAndFollowItsBrightness() {
        android.content.ContentResolver settings = org.robolectric.RuntimeEnvironment.getApplication().getContentResolver();
        // Written before the launcher starts: rotation on, manual mode at 230; the switchbar is
        // then expected to show rotation on and the high brightness icon.
        Settings.System.putInt(settings, Settings.System.ACCELEROMETER_ROTATION, 1);
        Settings.System.putInt(settings, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        Settings.System.putInt(settings, Settings.System.SCREEN_BRIGHTNESS, 230);
        final Launcher launcher = startLauncher();
        launcher.onSwipeUp();
        SwitchbarLayout bar = launcher.taskView.getSwitchbar();
        assertEquals(R.drawable.screen_switch_rotation_on, shown(bar, R.id.autorotate));
        assertEquals(R.drawable.screen_switch_brightness_high, shown(bar, R.id.brightness));

        // set to automatic elsewhere: the icon follows, and the next tap starts the cycle at 55
        Settings.System.putInt(settings, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
        // Runs the pending main-looper work that carries the settings change to the switchbar
        // before its icon is checked.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals(R.drawable.screen_switch_brightness_auto, shown(bar, R.id.brightness));
        bar.findViewById(R.id.brightness).performClick();
        // From auto, the tap writes SCREEN_BRIGHTNESS 55 and the icon turns to the low one.
        assertEquals(55, Settings.System.getInt(settings, Settings.System.SCREEN_BRIGHTNESS, 0));
        assertEquals(R.drawable.screen_switch_brightness_low, shown(bar, R.id.brightness));
    }

    @Test
    public void theAutoStepOfTheBrightnessToggleLeavesTheScreenToTheSystem() {
        android.content.ContentResolver settings = org.robolectric.RuntimeEnvironment.getApplication().getContentResolver();
        // Manual mode at 230 is the step the toggle shows as high, so the next tap is the auto
        // step.
        Settings.System.putInt(settings, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        Settings.System.putInt(settings, Settings.System.SCREEN_BRIGHTNESS, 230);
        final Launcher launcher = startLauncher();
        launcher.onSwipeUp();
        // from the high manual level a tap goes to auto: the window no longer holds its own level
        launcher.taskView.getSwitchbar().findViewById(R.id.brightness).performClick();
        // The tap must write AUTOMATIC mode, and the window's screenBrightness must equal
        // BRIGHTNESS_OVERRIDE_NONE (delta 0) so the system's level applies.
        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC, Settings.System.getInt(settings, Settings.System.SCREEN_BRIGHTNESS_MODE, -1));
        assertEquals(android.view.WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE, launcher.getWindow().getAttributes().screenBrightness, 0f);
    }
}
