/*
 * LRU memory layer of BitmapCache, keyed by string and sized in kilobytes. When an entry leaves by
 * eviction, removal or replacement, entryRemoved undoes the display hold that BitmapCache.put
 * added and tells the owner's eviction listener.
 */
package hk.com.dratero.android.cache;

import hk.com.dratero.android.BitmapIconDrawable;

import java.lang.ref.SoftReference;

class MemoryBitmapCache extends android.support.v4.util.LruCache<String, BitmapIconDrawable>
{

    @Override
    protected void entryRemoved(boolean evicted, String key, BitmapIconDrawable oldValue, BitmapIconDrawable newValue)
    {
        // Drawables that are not RecyclingBitmap go, on legacy devices only, into the owner's
        // reusable set as soft references.
        if (RecyclingBitmap.class.isInstance(oldValue))
        {
            ((RecyclingBitmap)oldValue).setDisplayHeld(false);
            if (owner.evictionListener != null)
                owner.evictionListener.onEvicted(oldValue);
        } else
        if (BitmapCompat.isLegacyDevice())
            owner.reusableBitmaps.add(new SoftReference(oldValue.getBitmap()));
    }

    // Entries are measured in kilobytes, never less than one
    @Override
    protected int sizeOf(String key, BitmapIconDrawable value)
    {
        // E.g. 9216 bytes gives 9; a 500-byte bitmap gives 0 and is counted as 1.
        int kilobytes = BitmapCache.sizeOf(value) / 1024;
        if (kilobytes == 0)
            kilobytes = 1;
        return kilobytes;
    }

    final BitmapCache owner;

    MemoryBitmapCache(BitmapCache cache, int maxSize)
    {
        super(maxSize);
        owner = cache;
    }
}
