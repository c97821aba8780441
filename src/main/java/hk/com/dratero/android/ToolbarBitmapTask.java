package hk.com.dratero.android;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

/**
 * Fetches the wallpaper off the main thread; the dock then blurs the part behind it.
 */
class ToolbarBitmapTask extends AsyncTask<Context, Void, Bitmap> {
    final ToolbarLayout toolbar;

    ToolbarBitmapTask(ToolbarLayout toolbar) {
        this.toolbar = toolbar;
    }

    @Override
    protected Bitmap doInBackground(Context... params) {
        return params.length > 0 && params[0] != null ? Launcher.getWallpaperBitmap(params[0]) : null;
    }

    @Override
    protected void onPostExecute(Bitmap wallpaper) {
        if (wallpaper == null) {
            toolbar.setBlurBackground(null);
        } else {
            toolbar.setBlurFromBitmap(wallpaper);
        }
    }
}
