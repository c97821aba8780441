package hk.com.dratero.android;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Calendar;

/**
 * Clock and calendar: an installed clock app that default_icon_map maps to the theme's clock
 * gets the live clock icon, whose hands show the host's time; a calendar app gets the date.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ClockIconTest extends CoreTestBase {

    @Test
    public void theClockAppsIconShowsTheHostsTime() throws Exception {
        Start.installSampleApps();
        Start.addLauncherActivity("com.android.deskclock", "com.android.deskclock.DeskClock", "Clock");
        long threeOClock = setHostClockToThreeTomorrow();
        final Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().visible().get();
        CoreTestSupport.settle(() -> CoreTestSupport.findIcon(launcher.workspace, "Clock") != null);

        AtomItemInfo clock = (AtomItemInfo) CoreTestSupport.findIcon(launcher.workspace, "Clock").getTag();
        assertTrue(clock.getIconProvider() instanceof ClockIconSource);
        LauncherApplication app = (LauncherApplication) launcher.getApplication();
        Bitmap icon = clock.loadProxyIcon(app, app.getItemManager());
        int c = icon.getWidth() / 2;
        int reach = icon.getWidth() * 8 / 50;
        // at 3:00 the hour hand points right
        assertTrue(dark(icon.getPixel(c + reach, c)));
        assertFalse(dark(icon.getPixel(c - reach, c)));

        SystemClock.setCurrentTimeMillis(threeOClock + 6 * 3600 * 1000L);
        icon = clock.loadProxyIcon(app, app.getItemManager());
        // at 9:00 it points left
        assertTrue(dark(icon.getPixel(c - reach, c)));
        assertFalse(dark(icon.getPixel(c + reach, c)));
    }

    @Test
    public void theCalendarAppsIconShowsTheHostsDate() throws Exception {
        Start.installSampleApps();
        Start.addLauncherActivity("com.android.calendar", "com.android.calendar.AllInOneActivity", "Calendar");
        final Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().visible().get();
        CoreTestSupport.settle(() -> CoreTestSupport.findIcon(launcher.workspace, "Calendar") != null);

        AtomItemInfo calendar = (AtomItemInfo) CoreTestSupport.findIcon(launcher.workspace, "Calendar").getTag();
        assertTrue(calendar.getIconProvider() instanceof CalendarIconSource);
        // the date is drawn in the theme's font, which the app carries in its assets
        assertNotNull(LauncherApplication.getThemeManager().getTypeface());
        LauncherApplication app = (LauncherApplication) launcher.getApplication();
        // 26 hours apart, the two ends of the world's time zones are never on the same date
        java.util.TimeZone zone = java.util.TimeZone.getDefault();
        try {
            java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone("Etc/GMT+12"));
            Bitmap west = calendar.loadProxyIcon(app, app.getItemManager());
            java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone("Etc/GMT-14"));
            assertFalse(west.sameAs(calendar.loadProxyIcon(app, app.getItemManager())));
        } finally {
            java.util.TimeZone.setDefault(zone);
        }
    }

    private static boolean dark(int pixel) {
        return (pixel >>> 24) > 200 && ((pixel >> 16) & 255) < 128 && ((pixel >> 8) & 255) < 128
                && (pixel & 255) < 128;
    }

    /** Sets the host's clock to 3:00 tomorrow and gives that time. */
    public static long setHostClockToThreeTomorrow() {
        Calendar threeOClock = Calendar.getInstance();
        threeOClock.add(Calendar.DAY_OF_MONTH, 1);
        threeOClock.set(Calendar.HOUR_OF_DAY, 3);
        threeOClock.set(Calendar.MINUTE, 0);
        threeOClock.set(Calendar.SECOND, 0);
        SystemClock.setCurrentTimeMillis(threeOClock.getTimeInMillis());
        return threeOClock.getTimeInMillis();
    }
}
