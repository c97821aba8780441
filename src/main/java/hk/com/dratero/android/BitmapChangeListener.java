/*
 * Callback through which a BitmapIconDrawable announces that its bitmap changed.
 */
package hk.com.dratero.android;

public interface BitmapChangeListener {
    void onBitmapChanged(BitmapIconDrawable drawable);
}
