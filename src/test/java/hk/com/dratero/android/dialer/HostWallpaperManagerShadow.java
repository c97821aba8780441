package hk.com.dratero.android.dialer;

import android.app.WallpaperManager;
import android.content.Context;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric's own WallpaperManager shadow needs a class its SDK 35 jar lacks, so the class
 * cannot even load; this host offers no wallpaper service instead (getInstance gives null, which
 * the keypad handles as "no wallpaper").
 */
@Implements(WallpaperManager.class)
public class HostWallpaperManagerShadow {
    @Implementation
    protected static WallpaperManager getInstance(Context context) {
        return null;
    }
}
