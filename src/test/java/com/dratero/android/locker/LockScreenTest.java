/*
 * Drives the locker end to end under Robolectric: a fresh LockerController singleton and fresh
 * preferences for each test, a known wallpaper file, and then broadcasts and synthetic touches,
 * checking which views the window-manager shadow holds and which lock-state broadcasts the app
 * sent. The static helpers freshLocker, startLocker, touch and slide are reused by the other
 * locker tests as the shared way to lock and unlock. Order matters: the wallpaper and the enabled
 * flag are written before getInstance, initResources runs before start, and each broadcast is
 * followed by idling the main looper so that its receivers run.
 */
package com.dratero.android.locker;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.format.DateFormat;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.dratero.android.locker.settings2.LockerPrefs;

import hk.com.dratero.android.R;

import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.List;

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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * With the locker on, screen-off puts the lock view in the window manager and tells the
 * launcher the screen is locked; sliding the page right unlocks it again.
 */
@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {
    Application app;

    @Before
    public void freshLocker() throws Exception {
        app = RuntimeEnvironment.getApplication();
        freshLocker(app);
    }

    /**
     * The locker keeps a process-wide instance; each test starts from a fresh one and fresh
     * settings. The one this app's start started is stopped first, so it does not lock as well.
     */
    static void freshLocker(Application app) throws Exception {
        // The private static instance field is reached by reflection; an instance bound to this
        // application is stopped before the field is nulled, while one bound to another context is
        // only dropped.
        Field instance = LockerController.class.getDeclaredField("instance");
        instance.setAccessible(true);
        LockerController started = (LockerController) instance.get(null);
        if (started != null && started.context == app) {
            started.stop();
        }
        instance.set(null, null);
        // commit() rather than apply(), so the cleared preferences are written before the test
        // goes on.
        PreferenceManager.getDefaultSharedPreferences(app).edit().clear().commit();
    }

    /**
     * The tests give the lock screen its own wallpaper file (the custom-wallpaper setting), so that
     * what it shows is known.
     */
    static void giveWallpaper(Context context, int color) throws Exception {
        // A 48x80 ARGB bitmap filled with one color and saved as lossless PNG under the private
        // file name used for the custom wallpaper.
        Bitmap bitmap = Bitmap.createBitmap(48, 80, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = context.openFileOutput("lockscreen-wallpaper.png", Context.MODE_PRIVATE)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        LockerPrefs.setCustomWallpaper(context, true);
    }

    static LockerController startLocker(Context context) throws Exception {
        // The wallpaper and the lock-enabled flag are written before getInstance; dark gray makes
        // the background a known color.
        giveWallpaper(context, Color.DKGRAY);
        LockerPrefs.setLockEnabled(context, true);
        LockerController controller = LockerController.getInstance(context);
        // what LauncherApplication.onCreate does before it starts the locker
        controller.initResources();
        controller.start();
        return controller;
    }

    static List<View> windowViews(Context context) {
        // Lists the views currently added through the window manager, read from Robolectric's
        // shadow; tests check whether the lock view is among them.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
    }

    /** The screen-locked extras of the lock-state broadcasts sent so far, in order. */
    List<Boolean> lockBroadcasts() {
        List<Boolean> states = new ArrayList<>();
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            // Every other broadcast, including those the tests send themselves, is skipped, and a
            // missing extra counts as false.
            if ("com.dratero.android.screenlocker.SCREENLOCK".equals(intent.getAction())) {
                states.add(intent.getBooleanExtra("screen_locked", false));
            }
        }
        return states;
    }

    static void touch(View root, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // A single-pointer event whose down time and event time are both now, dispatched straight
        // to root and recycled; x and y are taken relative to root.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        root.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Drags along the slide-to-unlock bar from its left to the right by the given share of the width. */
    static void slide(View root, float share) {
        // Finds the bar's top on screen and aims at its vertical middle; x starts 5 pixels from
        // the left and ends at 5 plus share times the root width, so a width of 480 with share 0.7
        // ends at 341.
        int[] bar = new int[2];
        root.findViewById(R.id.highlight).getLocationOnScreen(bar);
        float y = bar[1] + root.findViewById(R.id.highlight).getHeight() / 2f;
        float to = 5 + root.getWidth() * share;
        touch(root, MotionEvent.ACTION_DOWN, 5, y);
        // A move at the halfway point and another at the end give the drag two steps before the
        // finger lifts.
        touch(root, MotionEvent.ACTION_MOVE, 5 + (to - 5) / 2, y);
        touch(root, MotionEvent.ACTION_MOVE, to, y);
        touch(root, MotionEvent.ACTION_UP, to, y);
    }

    @Test
    public void screenOffShowsLockScreenAndSlideUnlocks() throws Exception {
        LockerController controller = startLocker(app);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // 100 ms of main-looper time lets the screen-off receiver add the lock view.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);

        View lockView = controller.getLockerView();
        assertTrue(windowViews(app).contains(lockView));
        // Exactly one lock-state broadcast so far, and it carries screen_locked true.
        assertEquals(List.of(true), lockBroadcasts());

        // the clock and the date show the time
        ViewGroup clock = lockView.findViewById(R.id.digital_clock);
        // The expected time follows the same 12- or 24-hour choice as the device setting.
        String format = DateFormat.is24HourFormat(app) ? "kk:mm" : "h:mm";
        assertEquals(DateFormat.format(format, System.currentTimeMillis()).toString(),
                ((TextView) clock.getChildAt(0)).getText().toString());
        assertEquals(DateFormat.format("EEEE, MMMM d", System.currentTimeMillis()).toString(),
                ((TextView) lockView.findViewById(R.id.date_text)).getText().toString());

        // A 0.7 slide is long enough to unlock: the lock view leaves the window manager and a
        // second broadcast reports false.
        slide(lockView, 0.7f);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertFalse(windowViews(app).contains(lockView));
        assertEquals(List.of(true, false), lockBroadcasts());
    }

    @Test
    public void twelveHourClockShowsAmOrPmBesideTheTime() throws Exception {
        // Forces the 12-hour setting before the locker starts, so the clock's second child must
        // show the marker that format "a" gives and be visible.
        android.provider.Settings.System.putString(app.getContentResolver(),
                android.provider.Settings.System.TIME_12_24, "12");
        LockerController controller = startLocker(app);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);

        ViewGroup clock = controller.getLockerView().findViewById(R.id.digital_clock);
        TextView amPm = (TextView) clock.getChildAt(1);
        assertEquals(DateFormat.format("a", System.currentTimeMillis()).toString(), amPm.getText().toString());
        assertEquals(View.VISIBLE, amPm.getVisibility());
    }

    @Test
    public void shortSlideSettlesBackAndKeepsTheLock() throws Exception {
        LockerController controller = startLocker(app);
        // Locks with the app's own lock action instead of screen-off.
        app.sendBroadcast(new Intent("com.dratero.android.action.SCREENLOCKER_LOCK"));
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        View lockView = controller.getLockerView();

        // A 0.3 slide falls short: the view stays in the window manager and the controller stays
        // visible.
        slide(lockView, 0.3f);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertTrue(windowViews(app).contains(lockView));
        assertTrue(controller.isVisible());
    }

    @Test
    public void wallpaperWithATransparentLeftHalfIsShown() throws Exception {
        // a cut-out picture: its left half is transparent, its right half red
        Bitmap picture = Bitmap.createBitmap(48, 80, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        // setPixels with an all-zero array and a stride of 24 writes 24x80 transparent pixels at
        // the origin, clearing the left half.
        picture.setPixels(new int[24 * 80], 0, 24, 0, 0, 24, 80);
        try (FileOutputStream out = app.openFileOutput("lockscreen-wallpaper.png", Context.MODE_PRIVATE)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The same steps as startLocker, but with this picture in place of the gray one.
        LockerPrefs.setCustomWallpaper(app, true);
        LockerPrefs.setLockEnabled(app, true);
        LockerController controller = LockerController.getInstance(app);
        controller.initResources();
        controller.start();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);

        Bitmap shown = ((BitmapDrawable) controller.getLockerView().getBackground()).getBitmap();
        // Sampled at three quarters of the width, inside the red half, computed from the shown
        // bitmap's own size.
        assertEquals(Color.RED, shown.getPixel(shown.getWidth() * 3 / 4, shown.getHeight() / 2));
    }

    @Test
    public void noLockDuringACall() throws Exception {
        LockerController controller = startLocker(app);
        // The call state is set to off-hook on the telephony shadow before screen-off; the locker
        // must then stay hidden and send no lock broadcast.
        shadowOf((android.telephony.TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE))
                .setCallState(android.telephony.TelephonyManager.CALL_STATE_OFFHOOK);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertFalse(controller.isVisible());
        assertTrue(lockBroadcasts().isEmpty());
    }
}
