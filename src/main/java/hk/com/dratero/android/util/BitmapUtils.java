/*
 * Decodes a raw resource into a Bitmap. When no options are given it fills in purgeable,
 * input-shareable defaults, and if the first decode runs out of memory it retries once with
 * inSampleSize raised by one.
 */
package hk.com.dratero.android.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

public class BitmapUtils {

    public static Bitmap decodeRawResource(Resources res, int resid,
            BitmapFactory.Options options) {
        if (options == null) {
            options = new BitmapFactory.Options();
            options.inPurgeable = true;
            options.inInputShareable = true;
        }

        Bitmap bitmap;
        InputStream is = res.openRawResource(resid);
        try {
            bitmap = BitmapFactory.decodeStream(is, null, options);
        } catch (OutOfMemoryError e) {
            options.inSampleSize++;
            is = res.openRawResource(resid);
            bitmap = BitmapFactory.decodeStream(is, null, options);
        }
        return bitmap;
    }

    public static Bitmap decodeRawResourceDefault(Resources res, int resid) {
        return decodeRawResource(res, resid, null);
    }

}
