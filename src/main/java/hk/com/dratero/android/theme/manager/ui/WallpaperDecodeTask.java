/*
 * Decodes one full-size wallpaper on a background thread and shows it in the chooser's preview
 * image. doInBackground opens the wallpaper stream for the given list position and decodes it as
 * ARGB_8888, retrying at half resolution after an OutOfMemoryError. onPostExecute then swaps the
 * result into the preview and recycles the bitmap it replaces. cancelDecode cancels the AsyncTask
 * and asks a decode in progress to stop, and a bitmap that finishes after cancellation is recycled
 * instead of shown.
 */
package hk.com.dratero.android.theme.manager.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import cn.belrotor.theme.WallpaperInfo;
import cn.belrotor.theme.WallpaperLoader;

import java.io.IOException;
import java.io.InputStream;

class WallpaperDecodeTask extends AsyncTask<Integer, Void, Bitmap> {
    final WallpaperChooser chooser;
    /**
     * Shared by both decode attempts and by cancelDecode, which flags cancellation on it.
     */
    BitmapFactory.Options options;

    WallpaperDecodeTask(WallpaperChooser chooser) {
        options = new BitmapFactory.Options();
        this.chooser = chooser;
        options.inDither = false;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
    }

    @Override
    protected Bitmap doInBackground(Integer... params) {
        return decodeBitmap(params);
    }

    @Override
    protected void onPostExecute(Bitmap b) {
        showBitmap(b);
    }

    protected Bitmap decodeBitmap(Integer...position) {
        // Only the first parameter is used, as an index into chooser.wallpapers.
        if (isCancelled()) return null;

        Bitmap b = null;
        try {
            final InputStream is = WallpaperLoader.openStream(chooser.getPackageManager(), (WallpaperInfo) chooser.wallpapers.get(position[0]));
            if (is != null) {
                try {
                    options.inSampleSize = 1;
                    b = BitmapFactory.decodeStream(is, null, options);
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                    try {
                        // A sample size of 2 halves each dimension, so 1080x1920 decodes to
                        // 540x960 at a quarter of the memory. The first stream has already been
                        // partly read, so a fresh one is opened.
                        options.inSampleSize = 2;
                        final InputStream retry = WallpaperLoader.openStream(chooser.getPackageManager(), (WallpaperInfo) chooser.wallpapers.get(position[0]));
                        if (retry != null) {
                            try {
                                b = BitmapFactory.decodeStream(retry, null, options);
                            } finally {
                                retry.close();
                            }
                        }
                    } catch (OutOfMemoryError e1) {
                        e1.printStackTrace();
                        // If both attempts run out of memory, null is returned and onPostExecute
                        // leaves the preview unchanged.
                        b = null;
                    }
                }
                is.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return b;
    }

    protected void showBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            // A bitmap decoded after cancellation is freed at once rather than shown.
            if (isCancelled() || options.mCancel) {
                bitmap.recycle();
                return;
            }

            // The previous preview bitmap is recycled before it is replaced to free its pixels, so
            // nothing else may still draw it.
            if (chooser.currentBitmap != null) {
                chooser.currentBitmap.recycle();
            }
            final ImageView view = chooser.preview;
            view.setImageBitmap(bitmap);

            chooser.currentBitmap = bitmap;

            final Drawable drawable = view.getDrawable();
            // Filtering and dithering are set on the drawable the ImageView wraps the bitmap in,
            // which smooths it when scaled.
            drawable.setFilterBitmap(true);
            drawable.setDither(true);

            view.postInvalidate();
            // decodeTask is cleared only after a result is shown, so a null or cancelled bitmap
            // leaves the field set.
            chooser.decodeTask = null;
        }
    }

    void cancelDecode() {
        options.requestCancelDecode();
        super.cancel(true);
    }

}
