/*
 * Pairs a requested URL with the ImageView meant to show it, for the loader's worker and
 * displayer.
 */
package hk.com.dratero.android.hub;

import android.widget.ImageView;

class PhotoToLoad {
    public String url;
    public ImageView imageView;
    final ImageLoader imageLoader;
    public PhotoToLoad(ImageLoader imageloader, String u, ImageView i) {
        imageLoader = imageloader;
        url = u;
        imageView = i;
    }
}
