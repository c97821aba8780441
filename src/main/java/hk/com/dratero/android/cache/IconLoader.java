/*
 * Base for loading launcher item icons: subclasses supply the cache key, the bitmap loader, the
 * default icon, how an icon is applied to a view, and release. getOrLoadIcon serves a cached
 * drawable, or sets a PlaceholderBitmap on the item and starts an IconLoadTask that loads, caches
 * and applies the real bitmap later; getIcon does the same work on the calling thread. The item's
 * current drawable ties an item to its running task, and getTask reads it back through the
 * placeholder. Cache upkeep runs on CacheOperationTask, while paused, loadingDisabled and
 * pauseLock hold back or stop running tasks.
 */
package hk.com.dratero.android.cache;

import android.content.res.Resources;
import android.graphics.Bitmap;

import hk.com.dratero.android.BitmapIconDrawable;
import hk.com.dratero.android.BubbleTextView;
import hk.com.dratero.android.ItemInfo;
import hk.com.dratero.android.LauncherApplication;

import java.util.HashMap;

public abstract class IconLoader
{

    // Gives IconLoadTask access to the task bound to an item
    static IconLoadTask getTaskFor(ItemInfo iteminfo)
    {
        return getTask(iteminfo);
    }

    IconLoader(LauncherApplication launcherapplication)
    {
        loadingDisabled = false;
        paused = false;
        pauseLock = new Object();
        bitmapsByKey = new HashMap();
        app = launcherapplication;
        resources = launcherapplication.getResources();
    }

    public LauncherApplication getApp()
    {
        return app;
    }

    protected BitmapCache getBitmapCache()
    {
        return bitmapCache;
    }

    /**
     * Stored in bitmapsByKey only, not in the BitmapCache.
     */
    public void putBitmap(String key, Bitmap bitmap)
    {
        bitmapsByKey.put(key, bitmap);
    }

    /**
     * BitmapCache is a singleton, so this config takes effect only if no instance exists yet; disk
     * setup then runs off the calling thread as operation code 1.
     */
    public void setCacheConfig(BitmapCacheConfig bitmapcacheconfig)
    {
        cacheConfig = bitmapcacheconfig;
        bitmapCache = BitmapCache.getInstance(cacheConfig);
        CacheOperationTask cacheoperationtask = new CacheOperationTask(this);
        Integer operation[] = new Integer[1];
        operation[0] = Integer.valueOf(1);
        cacheoperationtask.execute(operation);
    }

    /**
     * On a cache hit, or when a load is already running, the icon is applied only when a view is
     * given or forceApply is true.
     */
    protected BitmapIconDrawable getOrLoadIcon(ItemInfo iteminfo, BubbleTextView bubbletextview, boolean forceApply)
    {
        BitmapIconDrawable bitmapicondrawable = null;
        if (iteminfo != null)
        {
            // A null key or a missing cache skips the lookup and counts as a miss.
            String key = getCacheKey(iteminfo);
            BitmapCache bitmapcache = bitmapCache;
            if (key != null && bitmapcache != null)
                bitmapicondrawable = bitmapcache.get(key);
            if (bitmapicondrawable != null)
            {
                if (bubbletextview != null || forceApply)
                    applyIcon(bitmapicondrawable, iteminfo, bubbletextview);
            } else
            if (shouldLoadIcon(iteminfo))
            {
                // Miss with no load already running for this item: the placeholder holds the task
                // weakly and is set on the item before execute, so getTask and the task's getInfo
                // can match them when the load ends.
                IconLoadTask iconloadtask = new IconLoadTask(this, iteminfo, bubbletextview);
                Bitmap bitmap = loadDefaultIcon(iteminfo.getClass().getName());
                bitmapicondrawable = new PlaceholderBitmap(bitmap, iconloadtask);
                iteminfo.setIconDrawable(bitmapicondrawable);
                if (bubbletextview != null)
                    applyIcon(bitmapicondrawable, iteminfo, bubbletextview);
                ItemInfo aiteminfo[] = new ItemInfo[1];
                aiteminfo[0] = iteminfo;
                iconloadtask.execute(aiteminfo);
            } else
            {
                // shouldLoadIcon is false only when the bound task is already loading this item,
                // so its current placeholder is returned.
                bitmapicondrawable = iteminfo.getIconDrawable();
                if (bubbletextview != null || forceApply)
                    applyIcon(bitmapicondrawable, iteminfo, bubbletextview);
            }
        }
        return bitmapicondrawable;
    }

    public void removeFromCache(ItemInfo iteminfo)
    {
        if (bitmapCache != null)
            bitmapCache.remove(getCacheKey(iteminfo));
    }

    protected boolean hasPendingTask(ItemInfo iteminfo)
    {
        boolean hasTask;
        if (getTask(iteminfo) != null)
            hasTask = true;
        else
            hasTask = false;
        return hasTask;
    }

    /**
     * release drops the task's item and view references first, so a result that still arrives is
     * not applied.
     */
    public static void cancelTask(ItemInfo iteminfo)
    {
        IconLoadTask iconloadtask = getTask(iteminfo);
        if (iconloadtask != null)
        {
            iconloadtask.release();
            iconloadtask.cancel(true);
        }
    }

    /**
     * A task whose pendingInfo is this item is still working on it, so no new load starts; any
     * other bound task, including one not yet started (pendingInfo null), is cancelled and a new
     * load is requested.
     */
    public static boolean shouldLoadIcon(ItemInfo iteminfo)
    {
        boolean shouldLoad = true;
        IconLoadTask iconloadtask = getTask(iteminfo);
        if (iconloadtask != null)
        {
            ItemInfo pending = iconloadtask.pendingInfo;
            if (pending != null && pending == iteminfo)
                shouldLoad = false;
            else
                iconloadtask.cancel(true);
        }
        return shouldLoad;
    }

    /**
     * Returns null when the item has no placeholder drawable or the placeholder's task has been
     * garbage collected.
     */
    private static IconLoadTask getTask(ItemInfo iteminfo)
    {
        if (iteminfo == null)
            return null;
        BitmapIconDrawable bitmapicondrawable = iteminfo.getIconDrawable();
        if (!(bitmapicondrawable instanceof PlaceholderBitmap))
            return null;
        else
            return ((PlaceholderBitmap)bitmapicondrawable).getLoader();
    }

    /**
     * isLegacyDevice returns false, so non-null bitmaps become RecyclingBitmap, whose recycling
     * follows its hold counts.
     */
    public BitmapIconDrawable wrapBitmap(Bitmap bitmap)
    {
        BitmapIconDrawable bitmapicondrawable;
        if (bitmap == null)
            bitmapicondrawable = null;
        else
        if (BitmapCompat.isLegacyDevice())
            bitmapicondrawable = new BitmapIconDrawable(bitmap);
        else
            bitmapicondrawable = new RecyclingBitmap(bitmap);
        return bitmapicondrawable;
    }

    /**
     * The wrapped drawable is returned even when the key is null and nothing is cached.
     */
    protected BitmapIconDrawable cacheBitmap(ItemInfo iteminfo, Bitmap bitmap)
    {
        BitmapIconDrawable bitmapicondrawable;
        BitmapCache bitmapcache = bitmapCache;
        if (bitmap == null)
            bitmapicondrawable = null;
        else
        if (bitmapcache == null)
        {
            bitmapicondrawable = wrapBitmap(bitmap);
        } else
        {
            bitmapicondrawable = wrapBitmap(bitmap);
            String key = getCacheKey(iteminfo);
            if (key != null)
                bitmapcache.put(key, bitmapicondrawable);
        }
        return bitmapicondrawable;
    }

    /**
     * A cache miss loads on the calling thread, and a failed load falls back to a default icon
     * that is not cached.
     */
    public BitmapIconDrawable getIcon(ItemInfo iteminfo)
    {
        BitmapIconDrawable bitmapicondrawable = null;
        String key = getCacheKey(iteminfo);
        BitmapCache bitmapcache = bitmapCache;
        if (key != null && bitmapcache != null)
            bitmapicondrawable = bitmapcache.get(key);
        if (bitmapicondrawable == null)
        {
            Bitmap bitmap = loadIconBitmap(iteminfo);
            if (bitmap != null)
                bitmapicondrawable = cacheBitmap(iteminfo, bitmap);
            else
                bitmapicondrawable = new BitmapIconDrawable(loadDefaultIcon(iteminfo.getClass().getName()));
        }
        return bitmapicondrawable;
    }

    /**
     * Unpausing wakes tasks blocked in loadIcon, which then see loadingDisabled and return no
     * bitmap.
     */
    public void setLoadingDisabled(boolean disabled)
    {
        loadingDisabled = disabled;
        setPaused(false);
    }

    /**
     * Only unpausing notifies; tasks waiting on pauseLock loop until paused is false or they are
     * cancelled.
     */
    public void setPaused(boolean pause)
    {
        if (paused != pause)
        {
            synchronized (pauseLock)
            {
                paused = pause;
                if (!paused)
                    pauseLock.notifyAll();
            }
        }
    }

    public static void setCacheHeld(BitmapIconDrawable bitmapicondrawable, boolean held)
    {
        if (bitmapicondrawable != null && (bitmapicondrawable instanceof RecyclingBitmap))
            ((RecyclingBitmap)bitmapicondrawable).setCacheHeld(held);
    }

    public static boolean isPlaceholder(BitmapIconDrawable bitmapicondrawable)
    {
        return bitmapicondrawable instanceof PlaceholderBitmap;
    }

    protected void initCache()
    {
        if (bitmapCache != null)
            bitmapCache.initDiskCache();
    }

    protected void clearCache()
    {
        if (bitmapCache != null)
            bitmapCache.clear();
    }

    protected void flushCache()
    {
        if (bitmapCache != null)
            bitmapCache.flush();
    }

    /**
     * Nulling the field makes later lookups miss and cache upkeep calls do nothing until
     * setCacheConfig runs again.
     */
    protected void closeCache()
    {
        if (bitmapCache != null)
        {
            bitmapCache.close();
            bitmapCache = null;
        }
    }

    public void clearCacheAsync()
    {
        CacheOperationTask cacheoperationtask = new CacheOperationTask(this);
        Integer operation[] = new Integer[1];
        operation[0] = Integer.valueOf(0);
        cacheoperationtask.execute(operation);
    }

    public void flushCacheAsync()
    {
        CacheOperationTask cacheoperationtask = new CacheOperationTask(this);
        Integer operation[] = new Integer[1];
        operation[0] = Integer.valueOf(2);
        cacheoperationtask.execute(operation);
    }

    public void closeCacheAsync()
    {
        CacheOperationTask cacheoperationtask = new CacheOperationTask(this);
        Integer operation[] = new Integer[1];
        operation[0] = Integer.valueOf(3);
        cacheoperationtask.execute(operation);
    }

    protected abstract void applyIcon(BitmapIconDrawable bitmapicondrawable, ItemInfo iteminfo, BubbleTextView bubbletextview);

    /**
     * A null key means the item is neither looked up in nor stored into the BitmapCache.
     */
    protected abstract String getCacheKey(ItemInfo iteminfo);

    protected abstract Bitmap loadDefaultIcon(String className);

    protected abstract Bitmap loadIconBitmap(ItemInfo iteminfo);

    protected abstract void release();

    protected LauncherApplication app;
    private BitmapCacheConfig cacheConfig;
    BitmapCache bitmapCache;
    protected Resources resources;
    /**
     * Read by IconLoadTask before loading and again before applying; when true, no icon is loaded
     * or applied.
     */
    boolean loadingDisabled;
    protected boolean paused;
    /**
     * Monitor that loadIcon waits on while paused; setPaused and task cancellation notify it.
     */
    final Object pauseLock;
    protected final HashMap bitmapsByKey;
}
