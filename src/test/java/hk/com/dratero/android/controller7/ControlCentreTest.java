/*
 * Tests ControllerManager.applyState and the panel it shows against Robolectric's host services.
 * setUp calls freshControlCentre. It stops a manager already started for this application, nulls
 * the control centre's singletons through reflection, and drains the recorded started and stopped
 * services, so that each test sees only its own. The tests then set ControllerPrefs and call
 * applyState. They find the PushView panel among the window manager's views and click its buttons
 * or move its sliders. Finally they check the effect on Wi-Fi, Bluetooth, system settings, audio,
 * started activities, and whether the handle is showing.
 */
package hk.com.dratero.android.controller7;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;

import hk.com.dratero.android.controller7.controlpanel.ControllerPrefs;
import hk.com.dratero.android.controller7.widget.PushView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The control centre as LauncherApplication starts it (ControllerManager.applyState).
 */
@RunWith(RobolectricTestRunner.class)
public class ControlCentreTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        freshControlCentre(app);
    }

    /**
     * The control centre keeps process-wide singletons; each test starts from a fresh process: the
     * one this app's start showed is put away and the services it started are not counted.
     */
    public static void freshControlCentre(Application app) throws Exception {
        java.lang.reflect.Field f = ControllerManager.class.getDeclaredField("instance");
        f.setAccessible(true);
        // Reads the private static singleton. It is stopped only when it was built for this same
        // application object, so that its windows and receivers are removed before the reference
        // is dropped.
        ControllerManager started = (ControllerManager) f.get(null);
        if (started != null && started.context == app) {
            started.stop();
        }
        // Nulls the manager, the wallpaper controller, BluetoothToggler's sharedInstance and
        // ReceiverHolder's instance, so that the next getInstance builds them anew; ReceiverHolder
        // is looked up by name with Class.forName.
        resetStatic(ControllerManager.class, "instance");
        resetStatic(WallpaperController.class, "instance");
        resetStatic(hk.com.dratero.android.controller7.widget.shortcuttool.BluetoothToggler.class, "sharedInstance");
        resetStatic(Class.forName("hk.com.dratero.android.controller7.widget.shortcuttool.ReceiverHolder"), "instance");
        // Each call pops one recorded service, so these empty loops run until both queues are
        // empty; then getNextStartedService in a test returns only services that test started.
        while (shadowOf(app).getNextStartedService() != null) {
        }
        while (shadowOf(app).getNextStoppedService() != null) {
        }
    }

    /**
     * Sets a static field to null by reflection; the field must be static, because Field.set with
     * a null target throws NullPointerException for an instance field.
     */
    public static void resetStatic(Class<?> type, String field) throws Exception {
        java.lang.reflect.Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    /** Registers a launchable app with the host's package manager. */
    private void addApp(String pkg, String cls, String label) {
        ComponentName name = new ComponentName(pkg, cls);
        // The activity is exported and given a MAIN/LAUNCHER filter, so launcher queries return
        // it, labelled through nonLocalizedLabel.
        android.content.pm.ActivityInfo info = shadowOf(app.getPackageManager()).addActivityIfNotPresent(name);
        info.nonLocalizedLabel = label;
        info.exported = true;
        android.content.IntentFilter filter = new android.content.IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(name, filter);
    }

    /** The panel the manager put into a window (the handle's window holds the FloatingView). */
    private PushView panel() {
        // Returns the first PushView among the window manager's views, or null when none is
        // attached; the turned-off test relies on that null.
        WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
            if (v instanceof PushView) {
                return (PushView) v;
            }
        }
        return null;
    }

    @Test
    public void applyStateShowsHandleAndPanelWhoseControlsActOnTheHost() {
        ControllerPrefs.setRalvotoController(app, true);
        ControllerManager.getInstance(app).applyState();
        ShadowLooper.idleMainLooper();

        // This is the first service started in this test, which holds only because setUp drained
        // the earlier ones.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(ControllerService.class.getName(), service.getComponent().getClassName());
        assertTrue(WallpaperController.getInstance(app).getFloatingView().isShowing());
        PushView panel = panel();
        assertNotNull(panel);
        // pulled up, the panel slides in over the screen's lower part
        int longSide = ControllerPrefs.getLongSide(app);
        panel.setShown(true);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertTrue(panel.getWindowParams().y < longSide);
        assertEquals(View.VISIBLE, panel.findViewById(IdRes.wifiButton).getVisibility());

        // switches: wifi, bluetooth, rotation
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        boolean wifiBefore = wifi.isWifiEnabled();
        panel.findViewById(IdRes.wifiButton).performClick();
        assertEquals(!wifiBefore, wifi.isWifiEnabled());

        BluetoothAdapter bt = BluetoothAdapter.getDefaultAdapter();
        // Bluetooth is set off first, so one tap must turn it on.
        shadowOf(bt).setState(BluetoothAdapter.STATE_OFF);
        boolean btBefore = bt.isEnabled();
        panel.findViewById(IdRes.bluetoothButton).performClick();
        assertEquals(!btBefore, bt.isEnabled());

        int rotation = Settings.System.getInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
        panel.findViewById(IdRes.rotationButton).performClick();
        // The rotation setting flips between 0 and 1, so 1 - rotation is the expected value: for
        // example, 0 becomes 1.
        assertEquals(1 - rotation, Settings.System.getInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0));

        // sliders
        ((SeekBar) panel.findViewById(IdRes.brightnessBar)).setProgress(200);
        // setProgress fires the bar's listener directly, which writes the brightness into system
        // settings.
        assertEquals(200, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0));
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        ((SeekBar) panel.findViewById(IdRes.volumeBar)).setProgress(3);
        // The volume bar drives the music stream.
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void turnedOffTheControllerStopsItsServiceAndHidesTheHandle() {
        ControllerManager manager = ControllerManager.getInstance(app);
        manager.applyState();
        ControllerPrefs.setRalvotoController(app, false);
        // Turning the controller off and applying again must stop ControllerService, hide the
        // handle and take the panel out of the window manager.
        manager.applyState();
        assertEquals(ControllerService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertFalse(WallpaperController.getInstance(app).getFloatingView().isShowing());
        assertEquals(null, panel());
    }

    /** Once the control centre is turned off, its put-away panel no longer hears Wi-Fi changes. */
    @Test
    public void turnedOffPanelNoLongerHearsWifiChanges() {
        ControllerPrefs.setRalvotoController(app, true);
        ControllerManager manager = ControllerManager.getInstance(app);
        manager.applyState();
        ShadowLooper.idleMainLooper();
        // The button is kept before turning off, so it can still be checked after its panel is
        // removed.
        ImageView wifiButton = panel().findViewById(IdRes.wifiButton);
        ControllerPrefs.setRalvotoController(app, false);
        manager.applyState();
        Drawable icon = wifiButton.getDrawable();

        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(!wifi.isWifiEnabled());
        app.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION));
        ShadowLooper.idleMainLooper();
        // The same drawable after a Wi-Fi broadcast shows that the turned-off panel no longer
        // receives Wi-Fi state changes.
        assertSame(icon, wifiButton.getDrawable());
    }

    @Test
    public void lockedScreenShowsTheHandleOnlyWhenAllowedThere() {
        ControllerManager.getInstance(app).applyState();
        WallpaperController wallpaper = WallpaperController.getInstance(app);
        // With both "in lock screen" and "in apps" off, the handle stays hidden whether the screen
        // is unlocked or locked; allowing the lock screen then shows it on the next locked
        // broadcast.
        ControllerPrefs.setViewInLockScreen(app, false);
        ControllerPrefs.setViewInApps(app, false);
        app.sendBroadcast(new Intent("com.dratero.android.screenlocker.SCREENLOCK").putExtra("screen_locked", false));
        ShadowLooper.idleMainLooper();
        assertFalse(wallpaper.getFloatingView().isShowing());
        app.sendBroadcast(new Intent("com.dratero.android.screenlocker.SCREENLOCK").putExtra("screen_locked", true));
        ShadowLooper.idleMainLooper();
        assertFalse(wallpaper.getFloatingView().isShowing());
        ControllerPrefs.setViewInLockScreen(app, true);
        app.sendBroadcast(new Intent("com.dratero.android.screenlocker.SCREENLOCK").putExtra("screen_locked", true));
        ShadowLooper.idleMainLooper();
        assertTrue(wallpaper.getFloatingView().isShowing());
    }

    @Test
    public void toolsRowTogglesTorchAndStartsAppsAndCamera() {
        // Declaring the camera-flash feature makes the torch available to the shortcut button.
        FeatureInfo flash = new FeatureInfo();
        flash.name = PackageManager.FEATURE_CAMERA_FLASH;
        shadowOf(app.getPackageManager()).addSystemAvailableFeature(flash);
        addApp("com.android.deskclock", "com.android.deskclock.DeskClock", "Clock");
        // loadLockScreenApps runs after addApp, so the Clock entry is among the apps the panel
        // offers; the first app button must then start it.
        ControllerPrefs.loadLockScreenApps(app);
        ControllerManager.getInstance(app).applyState();
        PushView panel = panel();

        panel.findViewById(IdRes.shortcutButton).performClick();
        // The shortcut tool's torch state is read statically from ControllerPrefs; two taps turn
        // it on and then off.
        assertTrue(ControllerPrefs.getShortcutTool().isTorchOn());
        panel.findViewById(IdRes.shortcutButton).performClick();
        assertFalse(ControllerPrefs.getShortcutTool().isTorchOn());

        panel.findViewById(IdRes.firstAppButton).performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(new ComponentName("com.android.deskclock", "com.android.deskclock.DeskClock"), started.getComponent());

        panel.findViewById(IdRes.cameraButton).performClick();
        // The camera button starts the STILL_IMAGE_CAMERA action rather than a named component.
        assertEquals("android.media.action.STILL_IMAGE_CAMERA", shadowOf(app).getNextStartedActivity().getAction());
    }
}
