/*
 * Forwards every click to SetSlidLockSettings.startWallpaper, regardless of which view was
 * clicked.
 */
package com.dratero.android.locker.settings;

import android.view.View;

class WallpaperClickListener implements View.OnClickListener {


    final SetSlidLockSettings settings;
    WallpaperClickListener(SetSlidLockSettings settings) {
        this.settings = settings;
    }
    @Override
    public void onClick(View v) {
        settings.startWallpaper();
    }
    
}
