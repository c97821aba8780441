package hk.com.dratero.fmquicksearch.ui;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

import hk.com.dratero.android.util.LogUtils;

/**
 * Takes the wallpaper as a bitmap off the main thread and hands it to the page, which blurs it
 * into its background.
 */
class BlurTask extends AsyncTask<Context, Void, Bitmap> {
    private final SearchViewNew view;
    private final int width;
    private final int height;

    BlurTask(SearchViewNew view) {
        this.view = view;
        this.width = view.getMeasuredWidth();
        this.height = view.getMeasuredHeight();
    }

    @Override
    protected Bitmap doInBackground(Context... contexts) {
        try {
            Drawable wallpaper = WallpaperManager.getInstance(contexts[0]).getDrawable();
            if (wallpaper == null) {
                return null;
            }
            if (wallpaper instanceof BitmapDrawable) {
                return ((BitmapDrawable) wallpaper).getBitmap();
            }
            if (width <= 0 || height <= 0) {
                return null;
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            wallpaper.setBounds(0, 0, width, height);
            wallpaper.draw(new Canvas(bitmap));
            return bitmap;
        } catch (RuntimeException | LinkageError e) {
            // A host without a wallpaper service (or one that cannot load it) leaves the plain
            // colours in place.
            LogUtils.logWarning("QSB.BlurTask", "no wallpaper: " + e);
            return null;
        }
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        view.setBackgroundBitmap(bitmap);
    }
}
