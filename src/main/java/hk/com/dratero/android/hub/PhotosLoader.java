/*
 * Worker task for one image: it downloads off the UI thread, caches non-null results in memory and
 * hands off to a BitmapDisplayer.
 */
package hk.com.dratero.android.hub;

import android.app.Activity;
import android.graphics.Bitmap;

class PhotosLoader implements Runnable {
    final ImageLoader imageLoader;
    PhotoToLoad photo;
    PhotosLoader(ImageLoader imageloader, PhotoToLoad p) {
        imageLoader = imageloader;
        photo = p;
    }

    @Override
    public void run() {
        if (imageLoader.isImageViewReused(photo))
            return;
        Bitmap bmp = imageLoader.downloadBitmap(photo.url);
        if (bmp != null)
            imageLoader.memoryCache.putBitmap(photo.url, bmp);
        // Checked again because the view may be reassigned during the download.
        if (imageLoader.isImageViewReused(photo))
            return;
        BitmapDisplayer bd = new BitmapDisplayer(imageLoader, bmp, photo);
        // The view's context must be an Activity for this cast.
        Activity activity = (Activity) photo.imageView.getContext();
        activity.runOnUiThread(bd);
    }
}
