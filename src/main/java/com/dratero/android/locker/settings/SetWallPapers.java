/*
 * Settings menu callback that, on tap, stores the tapping Context and opens a two-button dialog
 * whose buttons lead to the system-wallpaper and lock-wallpaper listeners, each handed this
 * object. Every other method reads that stored context, so onClick must run before
 * startWallpaperChooser, startWallpaper, drawWorkspaceOnView or suggestWallpaperDimensions.
 * drawWorkspaceOnView paints the locker's cached content onto a caller's canvas.
 * suggestWallpaperDimensions passes portrait-ordered screen sizes to the WallpaperManager.
 */
package com.dratero.android.locker.settings;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import cn.belrotor.ioslikeui.IosLikeDialogBuilder;
import cn.belrotor.ioslikeui.ItemCallback;
import cn.belrotor.ioslikeui.MenuItem2;

import com.dratero.android.locker.DimenIds;
import com.dratero.android.locker.LockerController;
import com.dratero.android.locker.LockerIds;
import com.dratero.android.locker.LockerStrings;
import com.dratero.android.locker.settings2.LockerPrefs;

import org.ralvoto.uihelper.ThemeHelper;

public class SetWallPapers implements ItemCallback {

    /**
     * Null until onClick sets it.
     */
    Context context;

    public static final String TAG = "SetWallPapers";

    @Override
    public void onClick(Context context, MenuItem2 item, Object value) {
        this.context = context;
        startWallpaperChooser();
    }

    public void updateStatus(Context context, MenuItem2 item, Object value) {
    }

    @Override
    public Object getValue(Context context, MenuItem2 item) {
        return null;
    }

    public void startWallpaperChooser() {
        final IosLikeDialogBuilder dialogBuilder = new IosLikeDialogBuilder(context, 2);
        dialogBuilder.setTitleResId(LockerStrings.WALLPAPER_CHOOSER_TITLE);
        dialogBuilder.setCancelable(true);
        dialogBuilder.setMessageHeight((int)context.getResources().getDimension(DimenIds.textSize));
        dialogBuilder.setFirstButton(LockerStrings.BUTTON_SYSTEM_WALLPAPER,
                new WallPapersClickListener(this));
        dialogBuilder.setSecondButton(LockerStrings.BUTTON_LOCK_WALLPAPER,
                new LockWallpaperClickListener(this));

        dialogBuilder.showDialog();
        // Must follow showDialog, since the dialog being configured is fetched from the builder as
        // its latest one.
        IosLikeDialogBuilder.getLatestDialog().setCanceledOnTouchOutside(true);
    }

    /**
     * Draws the locker content's drawing cache onto c, aligned to targetView's scroll and clipped
     * to the locker view's area; returns without drawing when the controller has no locker view
     * yet.
     */
    public void drawWorkspaceOnView(Canvas c, View targetView) {
        LockerController lockerController = LockerController.getInstance(context);
        View lockerView = lockerController.getLockerView();
        if (null == lockerView) {
            return;
        }

        final int scrollX = lockerView.getScrollX();
        final int scrollY = lockerView.getScrollY();
        c.save();
        // Maps locker scroll coordinates into the target's: e.g. target at (0,0) and locker
        // scrolled to (0,100) gives a translate of (0,-100), and the clip rect starting at y=100
        // then lands at the canvas top.
        final int offsetX = targetView.getScrollX() - scrollX;
        final int offsetY = targetView.getScrollY() - scrollY;
        c.translate(offsetX, offsetY);
        Rect r = new Rect(scrollX, scrollY,
                scrollX + lockerView.getWidth(),
                scrollY + lockerView.getHeight());
        c.clipRect(r);

        // If reading the cache throws or yields null, the controller is shown and run through
        // onUnlocked before one more read; a second null skips drawing.
        Bitmap workspaceBitmap = null;
        try {
            workspaceBitmap = lockerView.findViewById(LockerIds.lockerContent).getDrawingCache();
        } catch (Exception e) {
            lockerController.show();
            lockerController.onUnlocked();
            workspaceBitmap = lockerView.findViewById(LockerIds.lockerContent).getDrawingCache();
        }

        if (workspaceBitmap == null) {
            lockerController.show();
            lockerController.onUnlocked();
            workspaceBitmap = lockerView.findViewById(LockerIds.lockerContent).getDrawingCache();
        }

        if (workspaceBitmap != null) {
            Paint paint = new Paint();
            paint.setColor(ThemeHelper.getInstance(context, "key_locker").getColor());
            // Shifted up by the status bar height; the paint carries the theme colour.
            c.drawBitmap(workspaceBitmap,0,-LockerPrefs.getStatusBarHeight(),paint);
        }
        // Pairs with save above so the translate and clip do not leak into the caller's later
        // drawing.
        c.restore();
    }

    /**
     * Opens the system chooser for any image via GET_CONTENT with a fixed title, started for
     * result with request code 1234; the stored context must be an Activity.
     */
    public void startWallpaper() {
        Intent pickIntent = new Intent();
        pickIntent.setType("image/*");
        pickIntent.setAction("android.intent.action.GET_CONTENT");
        Intent chooser = new Intent("android.intent.action.CHOOSER");
        chooser.putExtra("android.intent.extra.INTENT", pickIntent);
        chooser.putExtra("android.intent.extra.TITLE", "选择壁纸");

        ((Activity) context).startActivityForResult(chooser,
                1234);
    }

    /**
     * Width is the shorter side and height the longer, e.g. a 1920x1080 landscape display suggests
     * 1080x1920; a square display gives equal sides either way.
     */
    final void suggestWallpaperDimensions() {
        WallpaperManager wallpaperManager = (WallpaperManager) context
                .getSystemService(Context.WALLPAPER_SERVICE);
        Display display = ((WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay();

        boolean isPortrait = display.getWidth() < display.getHeight();

        final int width = isPortrait ? display.getWidth() : display
                .getHeight();
        final int height = isPortrait ? display.getHeight() : display
                .getWidth();
        try {
            wallpaperManager.suggestDesiredDimensions(width, height);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
