/*
 * Picks the status bar view's background from the package in front. Most packages get a configured
 * solid colour, while the one hard-coded package gets a crop of the static wallpaper once its
 * launcher activity is on top. Until that activity is on top, a solid colour is shown and message
 * 10001 is posted for 800 ms later, so BackgroundHandler calls updateBackground again. This
 * repeats until the activity appears, another package takes over, or the panel becomes visible.
 * Each colour or wallpaper bitmap is also stored in the key_noti theme helper.
 */
package com.dratero.android.notifications.statusbar;

import android.app.ActivityManager;
import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import java.util.List;

import cn.belrotor.ioslikeui.graphics.BitmapUtils;
import com.dratero.android.notifications.NotificationController;
import mobi.ralvoto.statusbar.StatusBarManager2;
import mobi.ralvoto.statusbar.remote.RemoteStatusBarUpdater;
import org.ralvoto.uihelper.ThemeHelper;

public class BackgroundController {

	private final int handlerDelay = 800;
	/**
	 * The handler is given this controller as its referent and reads it back through getReferent
	 * when a retry message arrives.
	 */
	private final ControllerHandler handler = new BackgroundHandler(this, this);

	public BackgroundController(Context context, NotificationStatusBar panel) {
		this.context = context;
		this.panel = panel;
		activityManager = (ActivityManager) this.context
				.getSystemService(Context.ACTIVITY_SERVICE);
	}

	private Context context = null;
	private NotificationStatusBar panel = null;
	private ActivityManager activityManager = null;

	public void updateBackground(String pkg) {
		if (pkg == null)
			return;

		View view = panel.getStatusBarView();
		boolean visible = panel.visible;

		// Nothing changes while the expanded panel is visible or before the status bar view
		// exists. A retry arriving then is dropped and not rescheduled.
		if (view == null || visible)
			return;

        if(pkg.equals("hk.com.dratero.android")){
            applyBackground(pkg, view);
        }else{
            // Cancels any pending launcher retry, since another package is now in front.
            handler.removeMessages(10001);
            setSolidBackground(pkg, view);
        }

        view.invalidate();

		RemoteStatusBarUpdater.getInstance(context).logEvent("status bar bg change");	
	}

	public void applyBackground(String pkg, View view) {
		// getTopActivityClass returns null when the package has no running task. That case also
		// falls to the solid branch and schedules a retry.
		if ("hk.com.dratero.android.Launcher".equals(getTopActivityClass(pkg))) {
			Drawable drawable = getWallpaperDrawable(view);
			if (drawable != null) {
				view.setBackgroundDrawable(drawable);
			} else {
				// A null wallpaper drawable (live wallpaper, or no usable height) falls back to
				// the colour, with no retry.
				setSolidBackground(pkg, view);
			}
		} else {
			setSolidBackground(pkg, view);
			// check again later whether the launcher activity has come to the top
			handler.removeMessages(10001);
			handler.sendMessageDelayed(handler.obtainMessage(10001, pkg), handlerDelay);
		}
	}

	public void setSolidBackground(String package_name, View root) {
        int color = NotificationController.getInstance(context).getConfig().getStatusBarColor(package_name);
		// The colour is stored in the key_noti theme helper before it is painted.
		ThemeHelper.getInstance(context, "key_noti").setColor(color);
		root.setBackgroundColor(color);
	}
	
	// class name of the top activity of the first running task of the given package
	private String getTopActivityClass(String pkg) {
		// Checks at most 100 tasks, most recent first, and takes the first task whose top activity
		// belongs to pkg.
		List<ActivityManager.RunningTaskInfo> appList = activityManager.getRunningTasks(100);
		if (appList != null) {
			for (int i = 0; i < appList.size(); i++) {
				if (appList.get(i).topActivity.getPackageName().equals(pkg))
					return appList.get(i).topActivity.getClassName();
			}
		} else {
			return null;
		}
		return null;
	}

	// static wallpaper cropped to the size of the status bar, or null
	private Drawable getWallpaperDrawable(View root) {
		WallpaperManager wallpaperManager = WallpaperManager.getInstance(context);
		// getWallpaperInfo is null only for a static wallpaper, so a live wallpaper yields null
		// here.
		if (wallpaperManager.getWallpaperInfo() == null) {
			if (wallpaperManager.getDrawable() != null) {
				Bitmap bitmap = ((BitmapDrawable) wallpaperManager
						.getDrawable()).getBitmap();
				int w = root.getWidth();
				int noti_w = 0;
				int bitmap_w = bitmap.getWidth();

				// Example: a 1080-pixel-wide view over a 720-pixel-wide wallpaper crops 720
				// pixels, and over a 1440-pixel wallpaper it crops 1080. The crop always starts at
				// the top-left corner.
				noti_w = (bitmap_w >= w) ? w : bitmap_w;

				int noti_h = root.getHeight();
				// Before layout the view height is 0, so the status bar height is used instead. If
				// both are 0 or less, no crop is made.
				if (noti_h <= 0)
					noti_h = StatusBarManager2.getInstance(context).getStatusBarHeight();
				if (noti_h <= 0)
					return null;
				bitmap = BitmapUtils.cropBitmap(bitmap, 0, 0, noti_w, noti_h);
				if (bitmap != null) {
					ThemeHelper.getInstance(context, "key_noti")
							.setBitmap(bitmap);
					return new BitmapDrawable(context.getResources(), bitmap);
				}
			}
		}
		return null;
	}
}
