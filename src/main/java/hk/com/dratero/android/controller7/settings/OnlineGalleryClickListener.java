/*
 * Click handler for the dialog's second button. It suggests the wallpaper size, then registers a
 * WorkspaceDrawListener with OnlineGalleryActivity. Finally it launches that activity with extras
 * naming the final and temporary picture files, a refresh action string, and a custom crop size.
 */
package hk.com.dratero.android.controller7.settings;

import android.content.Intent;
import android.view.View;

import hk.com.dratero.android.controller7.ControllerManager;
import hk.com.dratero.android.controller7.controlpanel.ControllerPrefs;

import mobi.ralvoto.wallpaper.OnlineGalleryActivity;

class OnlineGalleryClickListener implements View.OnClickListener {

    final ChooseWallPapers chooser;


    OnlineGalleryClickListener(ChooseWallPapers chooser) {
        super();
        this.chooser = chooser;
    }


    @Override
    public void onClick(View view) {
        chooser.suggestWallpaperSize();
        // Registered before the launch, so workspace drawing requested by the gallery reaches
        // ChooseWallPapers.drawWorkspaceOnView.
        OnlineGalleryActivity.setWorkspaceDrawer(new WorkspaceDrawListener(this));
        final Intent customizeIntent = new Intent(chooser.context, OnlineGalleryActivity.class);
        customizeIntent.putExtra("online_wallpaper_tag_name", "V1OnlinePictures");
        customizeIntent.putExtra("custom_pic_name", "controller_wallpaper.png");
        customizeIntent.putExtra("refresh_action", "com.dratero.android.screenlocker.REFRESH_CUSTOM_WALLPAPER");
        customizeIntent.putExtra("custom_pic_temp_name", "controller_wallpaper_temp.png");
        customizeIntent.putExtra("cut_pic_by_custom", true);

        int width = ControllerPrefs.getShortSide(chooser.context);
        int mode = ControllerManager.getInstance(chooser.context).getFloatingMode();
        int height;
        // Floating mode 0 selects the long screen side as the crop height; any other value is used
        // directly as the height. For example, mode 800 gives a crop of the short side by 800.
        if (mode == 0) {
            height = ControllerPrefs.getLongSide(chooser.context);
        } else {
            height = mode;
        }
        customizeIntent.putExtra("custom_cut_pic_width", width);
        customizeIntent.putExtra("custom_cut_pic_height", height);
        chooser.context.startActivity(customizeIntent);
    }
}
