/*
 * Once a bitmap loads, makes it the ExpandedView's background and sets its alpha to 248 of 255,
 * leaving it very slightly translucent.
 */
package com.dratero.android.notifications.statusbar;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import org.ralvoto.uihelper.BitmapCallback;

class WallpaperBitmapCallback implements BitmapCallback{
    final ExpandedView view;
    WallpaperBitmapCallback(ExpandedView view)
    {
        super();
        this.view = view;
    }


    @Override
    public void onBitmapLoaded(Bitmap bitmap)
    {
        view.setBackgroundDrawable(new BitmapDrawable(bitmap));
        // Must follow the setter, since getBackground returns the drawable just assigned.
        view.getBackground().setAlpha(248);
    }
}
