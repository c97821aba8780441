/*
 * Callback that receives a drawable which MemoryBitmapCache has evicted, removed or replaced.
 */
package hk.com.dratero.android.cache;

import hk.com.dratero.android.BitmapIconDrawable;

public interface BitmapEvictionListener
{

    public abstract void onEvicted(BitmapIconDrawable bitmapicondrawable);
}
