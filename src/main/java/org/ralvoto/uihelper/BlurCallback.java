package org.ralvoto.uihelper;

import android.graphics.Bitmap;

/**
 * Told on the main thread when ThemeHelper has finished blurring a wallpaper for its part.
 */
public interface BlurCallback {
    void onBlurCallback(Bitmap result);
}
