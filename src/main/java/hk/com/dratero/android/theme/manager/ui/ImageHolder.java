/*
 * Plain holder keeping one ImageView reference, null until a caller assigns it.
 */
package hk.com.dratero.android.theme.manager.ui;

import android.widget.ImageView;

final class ImageHolder {
    public ImageView image;
};
