/*
 * Menu item callback that, on click, stores the context and opens a system chooser for picking an
 * image with ACTION_GET_CONTENT, started for result with request code 1234. getValue returns null,
 * and updateStatus and drawWorkspaceOnView do nothing. startWallpaperChooser builds a two-button
 * dialog, but onClick does not call it.
 */
package com.dratero.android.locker.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.view.View;

import cn.belrotor.ioslikeui.IosLikeDialogBuilder;
import cn.belrotor.ioslikeui.ItemCallback;
import cn.belrotor.ioslikeui.MenuItem2;

import com.dratero.android.locker.DimenIds;
import com.dratero.android.locker.LockerStrings;

public class SetSlidLockSettings implements ItemCallback {
	Context context;

	@Override
	public void onClick(Context context, MenuItem2 item, Object value) {
		// Stored because startWallpaper and startWallpaperChooser read this field, so they need
		// onClick to have run first.
		this.context = context;
		startWallpaper();
	}

	@Override
	public Object getValue(Context context, MenuItem2 item) {

		return null;
	}

	public void updateStatus(Context context, MenuItem2 item, Object value) {

	}

	public void startWallpaperChooser() {
		
		IosLikeDialogBuilder builder = new IosLikeDialogBuilder(context, 2);
		builder.setTitleResId(LockerStrings.wallpaperDialogTitle);
		builder.setCancelable(true);
		// The dimension is in pixels, truncated to int for the dialog's custom height.
		int height = (int) context.getResources().getDimension(DimenIds.textSize);
		builder.setCustomHeight(height);
		builder.setFirstButton(LockerStrings.fromGalleryLabel, new WallpaperClickListener(this));
		builder.setSecondButton(LockerStrings.cancelLabel, new OnlineWallpaperClickListener(this));
		builder.showDialog();
		// Fetched after showDialog, so the dialog can also be dismissed by touching outside it.
		IosLikeDialogBuilder.getLatestDialog().setCanceledOnTouchOutside(true);
		
	}

	public void drawWorkspaceOnView(Canvas canvas, View targetView) {

	}

	public void startWallpaper() {
		Intent picture = new Intent();
		picture.setType("image/*");
		picture.setAction(Intent.ACTION_GET_CONTENT);

		Intent chooser = new Intent(Intent.ACTION_CHOOSER);
		chooser.putExtra(Intent.EXTRA_INTENT, picture);
		// The stored context is cast to Activity to start the chooser for result, so this callback
		// only works with an Activity context.
		chooser.putExtra(Intent.EXTRA_TITLE, context.getResources().getString(LockerStrings.chooseWallpaperTitle));
		((Activity) context).startActivityForResult(chooser, 1234);
	}

}
