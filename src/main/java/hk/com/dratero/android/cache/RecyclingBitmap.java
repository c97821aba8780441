package hk.com.dratero.android.cache;

import android.graphics.Bitmap;

import hk.com.dratero.android.BitmapIconDrawable;

/**
 * The bitmap is recycled once neither the memory cache nor any display holds it, so every true
 * call must be balanced by a false call.
 */
public class RecyclingBitmap extends BitmapIconDrawable
{

    public void setCacheHeld(boolean flag)
    {
        synchronized (this)
        {
            if (flag)
                cacheHeldCount = 1 + cacheHeldCount;
            else
                cacheHeldCount--;
        }
        recycleIfUnused();
        return;
    }

    public void setDisplayHeld(boolean flag)
    {
        synchronized (this)
        {
            if (flag)
                displayHeldCount = 1 + displayHeldCount;
            else
                displayHeldCount--;
        }
        recycleIfUnused();
        return;
    }

    private synchronized void recycleIfUnused()
    {
        boolean flag;
        if (displayHeldCount > 0 || cacheHeldCount > 0)
            flag = false;
        else
            flag = true;
        // hasBitmap stops a second recycle and any call on a null bitmap.
        if (flag && hasBitmap())
        {
            getBitmap().recycle();
            setBitmap(null);
        }
        return;
    }

    private synchronized boolean hasBitmap()
    {
        Bitmap bitmap;
        boolean flag;
        if ((bitmap = getBitmap()) != null && !bitmap.isRecycled())
            flag = true;
        else
            flag = false;
        return flag;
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
