/*
 * Background load of one item's icon, tied to the item through the PlaceholderBitmap that
 * IconLoader sets on it. loadIcon runs on the worker: it waits while the loader is paused, then
 * loads the bitmap unless the task is cancelled, loading is disabled or the task is no longer
 * bound. onPostExecute wraps the result, caches it and applies it to the weakly held view. The
 * item and the view are held weakly, and both steps recheck getInfo, so a task that lost its item
 * does nothing.
 */
package hk.com.dratero.android.cache;

import android.graphics.Bitmap;

import hk.com.dratero.android.BitmapIconDrawable;
import hk.com.dratero.android.BubbleTextView;
import hk.com.dratero.android.ItemInfo;

import java.lang.ref.WeakReference;

class IconLoadTask extends ShowSettingsClickListener
{

    @Override
    protected Object runInBackground(Object params[])
    {
        return loadIcon((ItemInfo[])params);
    }

    @Override
    protected void onPostExecute(Object result)
    {
        onIconLoaded((Bitmap)result);
    }

    protected Bitmap loadIcon(ItemInfo... aiteminfo)
    {
        // Marks the item as in progress, which makes IconLoader.shouldLoadIcon leave this task
        // running instead of cancelling it.
        pendingInfo = aiteminfo[0];
        Bitmap bitmap = null;
        // Wait while loading is paused, unless this task gets cancelled
        synchronized (loader.pauseLock)
        {
            // Woken by setPaused(false) or by onCancelled; an interrupt is swallowed and the loop
            // checks its condition again.
            while (loader.paused && !isCancelled())
            {
                try
                {
                    loader.pauseLock.wait();
                }
                catch (InterruptedException interruptedexception) { }
            }
        }
        if (!isCancelled() && getInfo() != null && !loader.loadingDisabled)
            bitmap = loader.loadIconBitmap(aiteminfo[0]);
        return bitmap;
    }

    protected void onIconLoaded(Bitmap bitmap)
    {
        if (bitmap != null)
        {
            ItemInfo iteminfo = getInfo();
            if (iteminfo != null && !isCancelled() && !loader.loadingDisabled)
            {
                BitmapIconDrawable bitmapicondrawable = loader.wrapBitmap(bitmap);
                if (bitmapicondrawable != null)
                {
                    // The cache hold stops the new RecyclingBitmap from being recycled while it is
                    // put and applied: counts go to cache 1, then display 1 after put, and end at
                    // cache 0 with display 1.
                    IconLoader.setCacheHeld(bitmapicondrawable, true);
                    BitmapCache bitmapcache = loader.bitmapCache;
                    if (bitmapcache != null)
                    {
                        String key = loader.getCacheKey(iteminfo);
                        if (key != null)
                            bitmapcache.put(key, bitmapicondrawable);
                    }
                    // Removes the placeholder, so getTask no longer finds this task for the item.
                    iteminfo.setIconDrawable((BitmapIconDrawable)null);
                    BubbleTextView bubbletextview = null;
                    if (viewRef != null)
                        bubbletextview = (BubbleTextView)viewRef.get();
                    loader.applyIcon(bitmapicondrawable, iteminfo, bubbletextview);
                    IconLoader.setCacheHeld(bitmapicondrawable, false);
                }
            }
        }
        pendingInfo = null;
    }

    @Override
    protected void onCancelled()
    {
        super.onCancelled();
        synchronized (loader.pauseLock)
        {
            // Wakes a loadIcon blocked on the pause so it sees isCancelled and exits.
            loader.pauseLock.notifyAll();
        }
        pendingInfo = null;
    }

    public IconLoadTask(IconLoader iconloader, ItemInfo iteminfo, BubbleTextView bubbletextview)
    {
        loader = iconloader;
        infoRef = new WeakReference(iteminfo);
        if (bubbletextview != null)
            viewRef = new WeakReference(bubbletextview);
        else
            viewRef = null;
    }

    // Returns the item only while this task is still the one bound to it
    private ItemInfo getInfo()
    {
        WeakReference weakreference = infoRef;
        ItemInfo iteminfo;
        if (weakreference == null)
            iteminfo = null;
        else
            iteminfo = (ItemInfo)infoRef.get();
        if (this != IconLoader.getTaskFor(iteminfo))
            iteminfo = null;
        return iteminfo;
    }

    /**
     * Called by IconLoader.cancelTask; with infoRef null, getInfo returns null and any late result
     * is dropped.
     */
    public void release()
    {
        infoRef = null;
        viewRef = null;
        pendingInfo = null;
    }

    private WeakReference infoRef;
    private WeakReference viewRef;
    final IconLoader loader;
    ItemInfo pendingInfo;
}
