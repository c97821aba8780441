package org.ralvoto.uihelper;

import android.graphics.Bitmap;

/**
 * Told on the main thread when ThemeHelper.blurBitmap has a bitmap ready to show.
 */
public interface BitmapCallback {
    void onBitmapLoaded(Bitmap bitmap);
}
