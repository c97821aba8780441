/*
 * One node of BitmapPool's linked list. It owns a bitmap sized from the static width, height and
 * config, and has at most one listener.
 */
package hk.com.dratero.bitmapcache;

import android.graphics.Bitmap;

public final class PooledBitmap
{
  protected PooledBitmap prev;
  protected PooledBitmap next;
  static int bitmapHeight;
  static int bitmapWidth;
  static Bitmap.Config bitmapConfig;
  public PoolListener listener;
  public Bitmap bitmap;

  protected PooledBitmap()
  {
    this.bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, bitmapConfig);
  }

  /**
   * Releases the listener before freeing the bitmap; a second call does nothing because bitmap is
   * then null.
   */
  protected void recycle() {
    if ((this.bitmap != null) && (!this.bitmap.isRecycled())) {
      if (this.listener != null) {
        this.listener.onRelease(this);
        this.listener = null;
      }
      this.bitmap.recycle();
      this.bitmap = null;
    }
  }

  /**
   * Calls onRelease on the old holder before onAcquire on the new one; setting the same listener
   * again fires nothing.
   */
  public void setListener(PoolListener newListener)
  {
    if (newListener != this.listener) {
      if (this.listener != null) {
        this.listener.onRelease(this);
        this.listener = null;
      }
      if (newListener != null) {
        newListener.onAcquire(this);
        this.listener = newListener;
      }
    }
  }
}
