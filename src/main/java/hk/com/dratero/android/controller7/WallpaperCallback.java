package hk.com.dratero.android.controller7;

import android.graphics.Bitmap;

import org.ralvoto.uihelper.BlurCallback;

/** Resets the floating view once the blurred wallpaper is ready. */
class WallpaperCallback implements BlurCallback {
	final WallpaperController owner;

    WallpaperCallback(WallpaperController owner) {
        this.owner = owner;
        
    }
	
    @Override
    public void onBlurCallback(Bitmap result) {
    	owner.floatingView.resetPush();
    }
}
