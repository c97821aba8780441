package cn.belrotor.lib;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public class DrawableUtils {

    /**
     * A drawable sized to the bitmap, or null for a null bitmap.
     */
    public static Drawable fromBitmap(Bitmap bitmap) {
        if (bitmap == null)
            return null;
        BitmapDrawable drawable = new BitmapDrawable(bitmap);
        drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        return drawable;
    }
}
