/*
 * Shows a loaded image in its target view on the UI thread, unless the view has since been asked
 * for another URL. A null bitmap shows the placeholder drawable instead.
 */
package hk.com.dratero.android.hub;

import android.graphics.Bitmap;

import hk.com.dratero.android.R;

class BitmapDisplayer implements Runnable {
    final ImageLoader imageLoader;
    Bitmap bitmap;
    PhotoToLoad photoToLoad;
    public BitmapDisplayer(ImageLoader imageloader, Bitmap b, PhotoToLoad p) {
        imageLoader = imageloader;
        bitmap = b;
        photoToLoad = p;
    }

    @Override
    public void run() {
        if (imageLoader.isImageViewReused(photoToLoad))
            return;
        if (bitmap != null)
            photoToLoad.imageView.setImageBitmap(bitmap);
        else
            photoToLoad.imageView.setImageResource(R.drawable.plugin_2d_bg);
    }
}
