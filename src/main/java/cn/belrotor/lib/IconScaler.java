package cn.belrotor.lib;

import android.graphics.Bitmap;

/**
 * Scales icons to the launcher's icon size.
 */
public class IconScaler {

    public static Bitmap scale(Bitmap bitmap, int width, int height) {
        return BitmapUtils.resize(bitmap, width, height);
    }
}
