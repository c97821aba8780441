package cn.belrotor.lib;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Decoding, scaling and saving of bitmaps for the theme engine.
 */
public class BitmapUtils {

    /**
     * Scales to exactly width x height; null in gives null, a bitmap already that size is
     * returned as it is.
     */
    public static Bitmap resize(Bitmap bitmap, int width, int height) {
        if (bitmap == null || width <= 0 || height <= 0)
            return bitmap;
        if (bitmap.getWidth() == width && bitmap.getHeight() == height)
            return bitmap;
        try {
            return Bitmap.createScaledBitmap(bitmap, width, height, true);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    /**
     * Decodes the stream; with a positive width and height it is sampled down toward that size
     * and then scaled to exactly it. Zero or negative sizes keep the image's own size.
     */
    public static Bitmap decodeBitmap(InputStream stream, int width, int height) {
        if (stream == null)
            return null;
        try {
            if (width <= 0 || height <= 0)
                return BitmapFactory.decodeStream(stream);
            BufferedInputStream in = new BufferedInputStream(stream, 64 * 1024);
            in.mark(64 * 1024 * 1024);
            BitmapFactory.Options opt = new BitmapFactory.Options();
            opt.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(in, null, opt);
            in.reset();
            opt.inSampleSize = computeSampleSize(opt, width, height);
            opt.inJustDecodeBounds = false;
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, opt);
            Bitmap scaled = resize(bitmap, width, height);
            if (scaled != bitmap && bitmap != null)
                bitmap.recycle();
            return scaled;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The largest power of two that keeps both sides at least the requested size, 1 at the least.
     */
    public static int computeSampleSize(BitmapFactory.Options opt, int width, int height) {
        int sample = 1;
        if (width <= 0 || height <= 0)
            return sample;
        while (opt.outWidth / (sample * 2) >= width && opt.outHeight / (sample * 2) >= height)
            sample *= 2;
        return sample;
    }

    /**
     * Writes the bitmap as PNG; true when it was written.
     */
    public static boolean saveBitmap(Bitmap bitmap, String path) {
        if (bitmap == null || path == null)
            return false;
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(path);
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                }
            }
        }
    }
}
