package hk.com.dratero.android.cache;

import hk.com.dratero.android.BitmapIconDrawable;

import java.lang.ref.SoftReference;

class MemoryBitmapCache extends android.support.v4.util.LruCache<String, BitmapIconDrawable>
{

    @Override
    protected void entryRemoved(boolean flag, String s, BitmapIconDrawable bitmapicondrawable, BitmapIconDrawable bitmapicondrawable1)
    {
        // Releases the display hold taken in BitmapCache.put, which may recycle the bitmap, and
        // then notifies the eviction listener.
        if (RecyclingBitmap.class.isInstance(bitmapicondrawable))
        {
            ((RecyclingBitmap)bitmapicondrawable).setDisplayHeld(false);
            if (owner.evictionListener != null)
                owner.evictionListener.onEvicted(bitmapicondrawable);
        } else
        if (BitmapCompat.isLegacyDevice())
            owner.reusableBitmaps.add(new SoftReference(bitmapicondrawable.getBitmap()));
    }

    // Entries are measured in kilobytes, never less than one
    @Override
    protected int sizeOf(String s, BitmapIconDrawable bitmapicondrawable)
    {
        // For example, 9216 bytes gives 9, and a 500-byte bitmap rounds down to 0 and is counted
        // as 1.
        int i = BitmapCache.sizeOf(bitmapicondrawable) / 1024;
        if (i == 0)
            i = 1;
        return i;
    }

    final BitmapCache owner;

    MemoryBitmapCache(BitmapCache bitmapcache, int i)
    {
        super(i);
        owner = bitmapcache;
    }
}
