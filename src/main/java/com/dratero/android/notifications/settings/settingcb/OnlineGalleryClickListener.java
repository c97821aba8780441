/*
 * Click listener for the dialog's second button. It opens the online gallery screen, set up to
 * crop and store a custom expanded status bar background. Before launching, it registers a
 * WorkspaceDrawCallback so the gallery's drawing goes through the owning callback. It then passes
 * file names, a refresh action and a crop size as extras.
 */
package com.dratero.android.notifications.settings.settingcb;

import android.content.Intent;
import android.view.View;

import mobi.ralvoto.wallpaper.OnlineGalleryActivity;

import com.dratero.android.notifications.settings2.NotificationSettings;

class OnlineGalleryClickListener implements View.OnClickListener {
    final ChooseCustomExpandStatusBarBgCb owner;

    OnlineGalleryClickListener(ChooseCustomExpandStatusBarBgCb owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // Registered statically before startActivity, so the drawer is already set when the
        // gallery screen starts.
        OnlineGalleryActivity.setWorkspaceDrawer(new WorkspaceDrawCallback(this));

        // owner.context is the one stored by the owner's onClick, so this listener depends on that
        // click having happened first.
        Intent intent = new Intent(owner.context, OnlineGalleryActivity.class);
        intent.putExtra("online_wallpaper_tag_name", "V1OnlinePictures");
        intent.putExtra("custom_pic_name", "custom_expand_statusbar_bg.png");
        intent.putExtra("refresh_action", "hk.com.dratero.android.notification.action.REFRESH_EXPAND_STATUSBAR_BG");
        intent.putExtra("custom_pic_temp_name", "custom_expand_statusbar_tmp_bg.png");
        intent.putExtra("cut_pic_by_custom", true);
        // Crop size for the picture chosen in the gallery
        int width = NotificationSettings.getMinScreenDimension(owner.context);
        int height = NotificationSettings.getMaxScreenDimension(owner.context);
        intent.putExtra("custom_cut_pic_width", width);
        intent.putExtra("custom_cut_pic_height", height);
        owner.context.startActivity(intent);
    }
}
