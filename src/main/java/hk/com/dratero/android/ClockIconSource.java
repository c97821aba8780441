/*
 * IconSource for the clock icon that hands the base bitmap and the drawing to ClockIcons, and
 * counts as enabled when the theme manager reports rounded icons.
 */
package hk.com.dratero.android;

import android.graphics.Bitmap;

public class ClockIconSource implements IconSource {
    @Override
    public boolean isEnabled() {
        return LauncherApplication.getThemeManager().isRounded();
    }
    
    @Override
    public Bitmap getIcon(LauncherApplication application) {
        return ClockIcons.getClockIcon(application);
    }
    
    @Override
    public Bitmap drawIcon(LauncherApplication application, Bitmap original) {
        return ClockIcons.drawClockIcon(application, original);
    }
}
