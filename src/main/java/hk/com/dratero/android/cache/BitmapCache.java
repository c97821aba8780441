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

/**
 * A singleton icon cache with an LRU memory tier measured in kilobytes and an optional disk tier
 * guarded by lock.
 */
public class BitmapCache
{

    private BitmapCache(BitmapCacheConfig bitmapcacheconfig)
    {
        lock = new Object();
        initPending = true;
        initialize(bitmapcacheconfig);
    }

    private void initialize(BitmapCacheConfig bitmapcacheconfig)
    {
        config = bitmapcacheconfig;
        // reusableBitmaps exists only on legacy devices, and entryRemoved touches it only on that
        // same condition.
        if (config.memoryCacheEnabled)
        {
            if (BitmapCompat.isLegacyDevice())
                reusableBitmaps = new HashSet();
            memoryCache = new MemoryBitmapCache(this, config.memoryCacheSize);
        }
        // Otherwise the disk tier opens later, for example through CacheOperationTask code 1.
        if (bitmapcacheconfig.initOnStart)
            initDiskCache();
    }

    public void setEvictionListener(BitmapEvictionListener bitmapevictionlistener)
    {
        evictionListener = bitmapevictionlistener;
    }

    public void initDiskCache()
    {
        synchronized (lock)
        {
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
                            diskCache = ScrollListener.open(file, 1, 1, config.diskCacheSize);
                        }
                        catch (IOException ioexception)
                        {
                            // With the directory cleared, later initDiskCache calls skip opening
                            // the disk tier.
                            config.diskCacheDir = null;
                        }
                    }
                }
            }
            // Runs whether or not the disk tier opened, and wakes any thread waiting on lock.
            initPending = false;
            lock.notifyAll();
        }
    }

    /**
     * The first call's config wins; later calls return the same instance whatever config they
     * pass.
     */
    public static BitmapCache getInstance(BitmapCacheConfig bitmapcacheconfig)
    {
        if (instance == null)
            instance = new BitmapCache(bitmapcacheconfig);
        return instance;
    }

    public BitmapIconDrawable get(String s)
    {
        BitmapIconDrawable bitmapicondrawable = null;
        if (memoryCache != null)
            bitmapicondrawable = (BitmapIconDrawable)memoryCache.get(s);
        return bitmapicondrawable;
    }

    public void put(String s, BitmapIconDrawable bitmapicondrawable)
    {
        if (s == null || bitmapicondrawable == null || memoryCache == null)
            return;
        // The display hold taken here is released in MemoryBitmapCache.entryRemoved on eviction or
        // replacement.
        if (RecyclingBitmap.class.isInstance(bitmapicondrawable))
            ((RecyclingBitmap)bitmapicondrawable).setDisplayHeld(true);
        memoryCache.put(s, bitmapicondrawable);
    }

    public void remove(String s)
    {
        if (memoryCache != null && s != null)
            memoryCache.remove(s);
    }

    public void clear()
    {
        // With a memory tier, clear empties only memory and returns; the disk branch runs only
        // when memory caching is off.
        if (memoryCache != null)
        {
            memoryCache.evictAll();
            return;
        }
        synchronized (lock)
        {
            // The disk tier is deleted and then reopened empty, and initDiskCache resets
            // initPending.
            initPending = true;
            if (diskCache != null && !diskCache.isClosed())
            {
                try
                {
                    diskCache.delete();
                }
                catch (IOException ioexception) { }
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
                catch (IOException ioexception) { }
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
                    if (!diskCache.isClosed())
                    {
                        diskCache.close();
                        // The reference is dropped only after a successful close; if close throws,
                        // it is kept.
                        diskCache = null;
                    }
                }
                catch (IOException ioexception) { }
            }
        }
    }

    /**
     * The bitmap must be non-null. For a 48x48 ARGB_8888 bitmap: rowBytes 192 times height 48 is
     * 9216 bytes.
     */
    public static int sizeOf(BitmapIconDrawable bitmapicondrawable)
    {
        Bitmap bitmap = bitmapicondrawable.getBitmap();
        int i;
        if (BitmapCompat.supportsByteCount())
        {
            i = bitmap.getByteCount();
        } else
        {
            int j = bitmap.getRowBytes();
            int k = bitmap.getHeight();
            i = k * j;
        }
        return i;
    }

    /**
     * Free bytes are available blocks times block size, for example 1000 times 4096 is 4,096,000;
     * returns 0 when StatFs rejects the path.
     */
    public static long getUsableSpace(File file)
    {
        long l = 0L;
        try
        {
            StatFs statfs = new StatFs(file.getPath());
            long l1 = statfs.getBlockSize();
            l = statfs.getAvailableBlocks() * l1;
        }
        catch (IllegalArgumentException illegalargumentexception)
        {
            illegalargumentexception.printStackTrace();
        }
        return l;
    }

    /**
     * Prefers the external cache path; when i is 0 or less, free space is not checked.
     */
    public static File getDiskCacheDir(Context context, String s, int i)
    {
        if ("mounted".equals(Environment.getExternalStorageState())
                && Environment.getExternalStorageDirectory().canWrite())
        {
            CachePathManager.getInstance(context).pathExists(5);
            String s2 = LauncherApplication.getCachePathManager().getPathForType(5) + File.separator + s;
            if (AppUtils.ensureDirectory(s2))
            {
                File file = new File(s2);
                if (i <= 0 || getUsableSpace(file) >= (long)i)
                    return file;
                // Keep an external directory that already holds cached files even when space is short
                File afile[] = file.listFiles();
                if (afile != null && afile.length > 0)
                    return file;
            }
        }
        // Falls back to the app's internal cache dir, and returns null if that cannot be created.
        String s1 = context.getCacheDir().getPath() + File.separator + s;
        if (!AppUtils.ensureDirectory(s1))
            return null;
        return new File(s1);
    }

    static final Bitmap.CompressFormat compressFormat;
    private static BitmapCache instance;
    private BitmapCacheConfig config;
    private ScrollListener diskCache;
    BitmapEvictionListener evictionListener;
    /**
     * Capacity and entry sizes are in kilobytes; see MemoryBitmapCache.sizeOf.
     */
    private android.support.v4.util.LruCache memoryCache;
    private final Object lock;
    private boolean initPending;
    HashSet reusableBitmaps;

    static 
    {
        compressFormat = Bitmap.CompressFormat.JPEG;
    }
}
