/*
 * Plain holder pairing two Bitmap references, both null until a caller assigns them.
 */
package hk.com.dratero.android.theme.manager.ui;

import android.graphics.Bitmap;

final class BitmapPair {
    Bitmap scaledBitmap;
    Bitmap bitmap;
}
