/*
 * Callbacks a PooledBitmap fires when it gains or loses this holder.
 */
package hk.com.dratero.bitmapcache;

public abstract interface PoolListener
{
  public abstract void onAcquire(PooledBitmap pooledBitmap);

  public abstract void onRelease(PooledBitmap pooledBitmap);
}
