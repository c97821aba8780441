/*
 * When its menu item is tapped, opens a two-button dialog for choosing a wallpaper: the first
 * button starts the system image picker and the second opens the online gallery. onClick stores
 * the tapped item's Context in a field, and startWallpaper, suggestWallpaperSize and both button
 * listeners read that field, so onClick must run before any of them. The picked image is delivered
 * to onActivityResult of the Activity that Context refers to, not to this class.
 */
package hk.com.dratero.android.controller7.settings;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import cn.belrotor.ioslikeui.IosLikeDialogBuilder;
import cn.belrotor.ioslikeui.ItemCallback;
import cn.belrotor.ioslikeui.MenuItem2;

import hk.com.dratero.android.controller7.NotificationSlideListener;
import hk.com.dratero.android.controller7.ResourceIdsB;

public class ChooseWallPapers implements ItemCallback {

    public static final String TAG = "SetWallPapers";
    Context context;

    @Override
    public void onClick(Context context, MenuItem2 item, Object value) {
        this.context = context;
        startWallpaperChooser();
    }

    @Override
    public Object getValue(Context context, MenuItem2 item) {
        return null;
    }

    public void updateStatus(Context context, MenuItem2 item, Object value) {

    }

    public void startWallpaperChooser() {
        //build menu view, default
        IosLikeDialogBuilder builder = new IosLikeDialogBuilder(context, 2);
        builder.setTitleResId(NotificationSlideListener.titleResId);
        builder.setCancelable(true);
        // The message height comes from a dimension resource and is cut to whole pixels by
        // truncation.
        builder.setMessageHeight((int) context.getResources().getDimension(ResourceIdsB.chooserMessageHeight));
        builder.setFirstButton(NotificationSlideListener.firstButtonResId, new StartWallpaperClickListener(this));
        builder.setSecondButton(NotificationSlideListener.secondButtonResId, new OnlineGalleryClickListener(this));
        builder.showDialog();
        // Applied after showDialog to the dialog just shown, so a tap outside that dialog closes
        // it.
        IosLikeDialogBuilder.getLatestDialog().setCanceledOnTouchOutside(true);
    }

    public void drawWorkspaceOnView(Canvas canvas, View view) {

    }

    public void startWallpaper() {
        // start system chooser to let the user pick an image
        Intent getImageIntent = new Intent();
        getImageIntent.setType("image/*");
        getImageIntent.setAction(Intent.ACTION_GET_CONTENT);

        // Wrapping the request in ACTION_CHOOSER always shows the app picker with the given title,
        // even when a default handler exists. The cast below requires the stored Context to be an
        // Activity, and that Activity receives the result under request code 1234.
        Intent chooser = new Intent(Intent.ACTION_CHOOSER);
        chooser.putExtra(Intent.EXTRA_INTENT, getImageIntent);
        chooser.putExtra(Intent.EXTRA_TITLE, "选择壁纸");

        ((Activity) context).startActivityForResult(chooser, 1234);
    }

    /**
     * Suggests portrait-shaped dimensions in any rotation: width is the smaller display side and
     * height the larger. A landscape 1920x1080 display yields 1080x1920. Any failure is only
     * logged.
     */
    final void suggestWallpaperSize() {
        //suggest the portrait screen size as wallpaper size
        WallpaperManager wm = (WallpaperManager) context.getSystemService(Context.WALLPAPER_SERVICE);
        WindowManager wwm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wwm.getDefaultDisplay();
        boolean isPortrait = display.getWidth() < display.getHeight();
        final int width = isPortrait ? display.getWidth() : display.getHeight();
        final int height = isPortrait ? display.getHeight() : display.getWidth();
        int desiredWidth = width;
        int desiredHeight = height;
        try {
            wm.suggestDesiredDimensions(desiredWidth, desiredHeight);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
