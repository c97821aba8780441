/*
 * IconSource for the calendar icon that hands the base bitmap and the drawing to ClockIcons, and
 * counts as enabled when the theme manager reports its frame as enabled.
 */
package hk.com.dratero.android;

import android.graphics.Bitmap;

public class CalendarIconSource implements IconSource {
    @Override
    public boolean isEnabled() {
        return LauncherApplication.getThemeManager().isFrameEnabled();
    }
    
    @Override
    public Bitmap getIcon(LauncherApplication application) {
        return ClockIcons.getCalendarIcon(application);
    }
    
    @Override
    public Bitmap drawIcon(LauncherApplication application, Bitmap original) {
        return ClockIcons.drawCalendarIcon(application, original);
    }
}
