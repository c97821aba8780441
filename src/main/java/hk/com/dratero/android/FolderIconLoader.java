/*
 * Background task that loads the wallpaper bitmap using the Context given as the first execute
 * argument, then passes the bitmap to the folder layout's background on the UI thread.
 */
package hk.com.dratero.android;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

class FolderIconLoader extends AsyncTask {
    final FolderLayout layout;

    FolderIconLoader(FolderLayout layout) {
        this.layout = layout;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return loadIcon((Context) params[0]);
    }

    @Override
    protected void onPostExecute(Object result) {
        applyIcon((Bitmap) result);
    }

    /**
     * execute must get at least one argument, or params[0] throws; a null context makes the result
     * null, and setBackgroundFromBitmap then receives null.
     */
    protected Bitmap loadIcon(Context... params) {
        Context wrapper = params[0];
        if (wrapper == null) return null;
        return Launcher.getWallpaperBitmap(wrapper);
    }

    protected void applyIcon(Bitmap icon) {
        layout.setBackgroundFromBitmap(icon);
    }
}
