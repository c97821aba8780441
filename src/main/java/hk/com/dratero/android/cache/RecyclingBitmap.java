/*
 * Drawable whose bitmap is recycled once no holder remains, with cache holds and display holds
 * counted separately. Each set call changes its count under the object's lock, then
 * recycleIfUnused recycles and drops the bitmap when both counts are zero or less.
 */
package hk.com.dratero.android.cache;

import android.graphics.Bitmap;

import hk.com.dratero.android.BitmapIconDrawable;

public class RecyclingBitmap extends BitmapIconDrawable
{

    public void setCacheHeld(boolean held)
    {
        synchronized (this)
        {
            if (held)
                cacheHeldCount = 1 + cacheHeldCount;
            else
                cacheHeldCount--;
        }
        recycleIfUnused();
        return;
    }

    public void setDisplayHeld(boolean held)
    {
        synchronized (this)
        {
            if (held)
                displayHeldCount = 1 + displayHeldCount;
            else
                displayHeldCount--;
        }
        recycleIfUnused();
        return;
    }

    /**
     * E.g. cache +1, display +1, cache -1 leaves display at 1 and keeps the bitmap; the later
     * eviction's display -1 then recycles it. A new instance is first checked on its first set
     * call.
     */
    private synchronized void recycleIfUnused()
    {
        boolean unused;
        if (displayHeldCount > 0 || cacheHeldCount > 0)
            unused = false;
        else
            unused = true;
        if (unused && hasBitmap())
        {
            getBitmap().recycle();
            setBitmap(null);
        }
        return;
    }

    private synchronized boolean hasBitmap()
    {
        Bitmap bitmap;
        boolean usable;
        if ((bitmap = getBitmap()) != null && !bitmap.isRecycled())
            usable = true;
        else
            usable = false;
        return usable;
    }

    public RecyclingBitmap(Bitmap bitmap)
    {
        super(bitmap);
        displayHeldCount = 0;
        cacheHeldCount = 0;
    }

    private int displayHeldCount;
    private int cacheHeldCount;
}
