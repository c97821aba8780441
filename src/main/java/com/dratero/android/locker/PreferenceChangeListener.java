/*
 * Reacts to changes in the app's default shared preferences: the lock-open key runs
 * startOrStopLocker again, and turning the blur setting off clears the cached blurred wallpaper.
 * Other keys are ignored.
 */
package com.dratero.android.locker;

import android.content.SharedPreferences;

import org.ralvoto.uihelper.ThemeHelper;
import org.ralvoto.uihelper.util.BlurSettings;

class PreferenceChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    final LockerApp app;

    PreferenceChangeListener(LockerApp app) {
        this.app = app;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if ("lock_screen_open".equals(key)) {
            app.startOrStopLocker();
        } else if ("key_locker_blur_effect".equals(key)) {
            // Only turning blur off does something here; after blur is turned on, the next
            // getWallpaper call blurs again because no blurred copy is cached.
            if (!BlurSettings.isLockerBlurEnabled(app.getApplicationContext())) {
                ThemeHelper themeHelper = ThemeHelper.getInstance(LockerApp.instance,
                        "key_locker");
                themeHelper.clearBlurredBitmap();
            }
        }
    }
}
