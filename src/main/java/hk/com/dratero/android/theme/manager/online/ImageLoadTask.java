/*
 * Downloads and decodes entry previews off the main thread. All tasks share one static paused flag
 * that starts true, so each task blocks in doInBackground until resume() is called. Only then does
 * it open the entry's uri and decode the image at the current icon size. onPostExecute stores the
 * result in the entry through a SoftReference, so the system can reclaim it under memory pressure.
 */
package hk.com.dratero.android.theme.manager.online;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import cn.belrotor.lib.BitmapUtils;
import cn.belrotor.lib.IconSizes;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URL;

/**
 * Loads an entry's preview image from its uri at icon size and keeps it softly in the entry. The
 * screens call resume() once the icon sizes are known; tasks wait until then.
 */
class ImageLoadTask extends AsyncTask<AppInfo, Void, Bitmap> {
    /**
     * Static, so one resume() releases every waiting and future task; there is no way to pause
     * them again.
     */
    private static boolean paused = true;
    private AppInfo info;

    static synchronized void resume() {
        paused = false;
        ImageLoadTask.class.notifyAll();
    }

    @Override
    protected Bitmap doInBackground(AppInfo... infos) {
        synchronized (ImageLoadTask.class) {
            // Waits in 500 ms slices because cancel() sends no notify; each wake-up checks
            // isCancelled again, and wait releases the class lock while sleeping.
            while (paused && !isCancelled()) {
                try {
                    ImageLoadTask.class.wait(500);
                } catch (InterruptedException e) {
                    return null;
                }
            }
        }
        // The entry is kept in a field so onPostExecute, on the main thread, can attach the bitmap
        // to it.
        info = infos[0];
        if (info == null || info.uri == null || isCancelled())
            return null;
        InputStream in = null;
        try {
            in = new URL(info.uri.toString()).openStream();
            // The size is read only now, after resume(), because the icon sizes are known only
            // from that point.
            return BitmapUtils.decodeBitmap(in, IconSizes.getIconWidth(), IconSizes.getIconHeight());
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        // AsyncTask skips onPostExecute after cancel, so a cancelled load leaves previewRef as it
        // was; a failed load returns null, which is ignored.
        if (bitmap != null && info != null)
            info.previewRef = new SoftReference<Bitmap>(bitmap);
    }
}
