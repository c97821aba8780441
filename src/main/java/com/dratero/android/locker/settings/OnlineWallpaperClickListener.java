/*
 * Opens the online gallery to pick an icon image. It registers a WallpaperDrawListener that draws
 * the SetSlidLockSettings workspace. Unlike the lock-wallpaper variant, it sends no crop size or
 * refresh action.
 */
package com.dratero.android.locker.settings;

import android.content.Intent;
import android.view.View;

import mobi.ralvoto.wallpaper.OnlineGalleryActivity;

class OnlineWallpaperClickListener implements View.OnClickListener {

    final SetSlidLockSettings settings;
    OnlineWallpaperClickListener(SetSlidLockSettings settings) {
            this.settings = settings;
    }
    @Override
    public void onClick(View v) {
        
        // The static setter replaces any previously registered drawer.
        OnlineGalleryActivity.setWorkspaceDrawer(new WallpaperDrawListener(this));
        Intent i = new Intent(settings.context, OnlineGalleryActivity.class);
        i.putExtra("online_wallpaper_tag_name", "V1OnlinePictures");
        i.putExtra("custom_pic_name", "icon.png");
        i.putExtra("custom_pic_temp_name", "icon-temp.png");
        settings.context.startActivity(i);
    }
}
