/*
 * Two-level bitmap cache kept as one process-wide instance: an in-memory LRU of icon drawables
 * sized in kilobytes, plus an optional disk cache that is opened on request. getInstance builds it
 * from a BitmapCacheConfig. get, put and remove touch only the memory layer, while initDiskCache,
 * flush, close and the disk branch of clear work on the disk layer under one lock. put adds a
 * display hold to RecyclingBitmap entries so they are not recycled while cached, and
 * MemoryBitmapCache drops that hold when an entry leaves. getDiskCacheDir and getUsableSpace are
 * static helpers that pick a directory and check its free space.
 */
package hk.com.dratero.android.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.StatFs;

import hk.com.dratero.android.BitmapIconDrawable;
import hk.com.dratero.android.LauncherApplication;
import hk.com.dratero.android.util.AppUtils;
import hk.com.dratero.android.util.CachePathManager;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;

public class BitmapCache
{

    /**
     * initPending starts true and is cleared by initDiskCache, which also notifies threads waiting
     * on lock.
     */
    private BitmapCache(BitmapCacheConfig cacheConfig)
    {
        lock = new Object();
        initPending = true;
        initialize(cacheConfig);
    }

    /**
     * reusableBitmaps is created only for legacy devices; with initOnStart false the disk cache
     * stays closed until initDiskCache is called, for example through IconLoader's async operation
     * code 1.
     */
    private void initialize(BitmapCacheConfig cacheConfig)
    {
        config = cacheConfig;
        if (config.memoryCacheEnabled)
        {
            if (BitmapCompat.isLegacyDevice())
                reusableBitmaps = new HashSet();
            memoryCache = new MemoryBitmapCache(this, config.memoryCacheSize);
        }
        if (cacheConfig.initOnStart)
            initDiskCache();
    }

    public void setEvictionListener(BitmapEvictionListener listener)
    {
        evictionListener = listener;
    }

    public void initDiskCache()
    {
        synchronized (lock)
        {
            // When a disk cache is already open, the existing one is kept and only initPending and
            // the notify below run.
            if (diskCache == null || diskCache.isClosed())
            {
                File file = config.diskCacheDir;
                if (config.diskCacheEnabled && file != null)
                {
                    if (!file.exists())
                        file.mkdirs();
                    // Only open the disk cache when the volume has more room than the cache may use
                    if (getUsableSpace(file) > (long)config.diskCacheSize)
                    {
                        try
                        {
                            // Opened with version 1 and one value per entry; an IOException clears
                            // diskCacheDir, so later calls skip the disk cache because the file is
                            // null.
                            diskCache = ScrollListener.open(file, 1, 1, config.diskCacheSize);
                        }
                        catch (IOException e)
                        {
                            config.diskCacheDir = null;
                        }
                    }
                }
            }
            // Reached whether opening succeeded, failed or was skipped, so waiters on lock are
            // woken in each of those cases.
            initPending = false;
            lock.notifyAll();
        }
    }

    /**
     * Not synchronized; the config given on the first call is used, and configs passed once an
     * instance exists are ignored.
     */
    public static BitmapCache getInstance(BitmapCacheConfig cacheConfig)
    {
        if (instance == null)
            instance = new BitmapCache(cacheConfig);
        return instance;
    }

    /**
     * Returns null when memory caching is disabled or the key is absent.
     */
    public BitmapIconDrawable get(String key)
    {
        BitmapIconDrawable drawable = null;
        if (memoryCache != null)
            drawable = (BitmapIconDrawable)memoryCache.get(key);
        return drawable;
    }

    public void put(String key, BitmapIconDrawable drawable)
    {
        if (key == null || drawable == null || memoryCache == null)
            return;
        // Adds a display hold so the bitmap is not recycled while it sits in the memory cache;
        // MemoryBitmapCache.entryRemoved releases it.
        if (RecyclingBitmap.class.isInstance(drawable))
            ((RecyclingBitmap)drawable).setDisplayHeld(true);
        memoryCache.put(key, drawable);
    }

    public void remove(String key)
    {
        if (memoryCache != null && key != null)
            memoryCache.remove(key);
    }

    /**
     * With a memory cache, only its entries are evicted, each passing through entryRemoved, and
     * the method returns; the disk branch below runs only when memory caching is off.
     */
    public void clear()
    {
        if (memoryCache != null)
        {
            memoryCache.evictAll();
            return;
        }
        synchronized (lock)
        {
            initPending = true;
            if (diskCache != null && !diskCache.isClosed())
            {
                try
                {
                    // Deleting the cache's files and nulling the field lets initDiskCache open a
                    // fresh, empty cache; a failed delete is ignored.
                    diskCache.delete();
                }
                catch (IOException e) { }
                diskCache = null;
                initDiskCache();
            }
        }
    }

    public void flush()
    {
        synchronized (lock)
        {
            if (diskCache != null)
            {
                try
                {
                    diskCache.flush();
                }
                catch (IOException e) { }
            }
        }
    }

    public void close()
    {
        synchronized (lock)
        {
            if (diskCache != null)
            {
                try
                {
                    // The field is nulled only after a successful close; a failed close leaves it
                    // set.
                    if (!diskCache.isClosed())
                    {
                        diskCache.close();
                        diskCache = null;
                    }
                }
                catch (IOException e) { }
            }
        }
    }

    /**
     * Bytes used by the drawable's bitmap; before API 12 it is row bytes times height, e.g. a
     * 48x48 ARGB_8888 bitmap gives 192 × 48 = 9216.
     */
    public static int sizeOf(BitmapIconDrawable drawable)
    {
        Bitmap bitmap = drawable.getBitmap();
        int byteCount;
        if (BitmapCompat.supportsByteCount())
        {
            byteCount = bitmap.getByteCount();
        } else
        {
            int rowBytes = bitmap.getRowBytes();
            int height = bitmap.getHeight();
            byteCount = height * rowBytes;
        }
        return byteCount;
    }

    /**
     * Free bytes are available blocks times block size; a path StatFs rejects yields 0, which
     * keeps initDiskCache from opening a cache there.
     */
    public static long getUsableSpace(File file)
    {
        long usableSpace = 0L;
        try
        {
            StatFs statfs = new StatFs(file.getPath());
            long blockSize = statfs.getBlockSize();
            usableSpace = statfs.getAvailableBlocks() * blockSize;
        }
        catch (IllegalArgumentException e)
        {
            e.printStackTrace();
        }
        return usableSpace;
    }

    /**
     * Prefers the external cache path; when minFreeSpace is 0 or less, free space is not checked.
     */
    public static File getDiskCacheDir(Context context, String dirName, int minFreeSpace)
    {
        // External storage is used only when mounted and writable; if the external directory can't
        // be made, or lacks space and is empty, the internal cache directory is used instead, and
        // null is returned if that can't be made either.
        if ("mounted".equals(Environment.getExternalStorageState())
                && Environment.getExternalStorageDirectory().canWrite())
        {
            CachePathManager.getInstance(context).pathExists(5);
            String externalPath = LauncherApplication.getCachePathManager().getPathForType(5) + File.separator + dirName;
            if (AppUtils.ensureDirectory(externalPath))
            {
                File file = new File(externalPath);
                if (minFreeSpace <= 0 || getUsableSpace(file) >= (long)minFreeSpace)
                    return file;
                // Keep an external directory that already holds cached files even when space is short
                File cachedFiles[] = file.listFiles();
                if (cachedFiles != null && cachedFiles.length > 0)
                    return file;
            }
        }
        String internalPath = context.getCacheDir().getPath() + File.separator + dirName;
        if (!AppUtils.ensureDirectory(internalPath))
            return null;
        return new File(internalPath);
    }

    /**
     * Default JPEG format, copied into each new BitmapCacheConfig.
     */
    static final Bitmap.CompressFormat compressFormat;
    private static BitmapCache instance;
    private BitmapCacheConfig config;
    private ScrollListener diskCache;
    BitmapEvictionListener evictionListener;
    private android.support.v4.util.LruCache memoryCache;
    private final Object lock;
    /**
     * True from construction, and again during the disk branch of clear, until initDiskCache runs.
     */
    private boolean initPending;
    HashSet reusableBitmaps;

    static 
    {
        compressFormat = Bitmap.CompressFormat.JPEG;
    }
}
