/*
 * Opens the online gallery so the user can pick a lock-screen wallpaper. The gallery is first
 * given a drawer that renders the SetWallPapers workspace; the click then passes file names, a
 * refresh action and a screen-sized crop through intent extras.
 */
package com.dratero.android.locker.settings;

import android.content.Intent;
import android.view.View;

import com.dratero.android.locker.settings2.LockerPrefs;

import mobi.ralvoto.wallpaper.OnlineGalleryActivity;

class LockWallpaperClickListener implements View.OnClickListener {

    final SetWallPapers papers;
    LockWallpaperClickListener(SetWallPapers papers) {
            this.papers = papers;
    }
    @Override
    public void onClick(View v) {
        papers.suggestWallpaperDimensions();

        // The drawer goes through a static setter instead of the intent, so each click replaces
        // any drawer set before.
        OnlineGalleryActivity.setWorkspaceDrawer(new LockWallpaperDrawListener(this));
        Intent i = new Intent(papers.context, OnlineGalleryActivity.class);
        i.putExtra("online_wallpaper_tag_name", "V1OnlinePictures");
        i.putExtra("custom_pic_name", "lockscreen-wallpaper.png");
        i.putExtra("refresh_action", "com.dratero.android.screenlocker.REFRESH_CUSTOM_WALLPAPER");
        i.putExtra("custom_pic_temp_name", "lockscreen-wallpaper-temp.png");
        i.putExtra("cut_pic_by_custom", true);
        
        // The crop is portrait, with the short side as width and the long side as height; a 1080
        // by 1920 screen gives a 1080x1920 crop.
        int minside = LockerPrefs.getShortestScreenSide(papers.context);
        int maxside = LockerPrefs.getLongestScreenSide(papers.context);
        i.putExtra("custom_cut_pic_width", minside);
        i.putExtra("custom_cut_pic_height", maxside);
        
        papers.context.startActivity(i);
    }
}
