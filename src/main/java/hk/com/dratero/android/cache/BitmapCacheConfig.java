/*
 * Mutable settings read by BitmapCache: memory cache on at 7168 KB, disk cache off at 10 MiB
 * (0xa00000 bytes), JPEG at quality 70, and a directory chosen with no free-space check.
 */
package hk.com.dratero.android.cache;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;

public class BitmapCacheConfig
{

    public BitmapCacheConfig(Context context, String dirName)
    {
        memoryCacheSize = 7168;
        diskCacheSize = 0xa00000;
        compressFormat = BitmapCache.compressFormat;
        quality = 70;
        memoryCacheEnabled = true;
        diskCacheEnabled = false;
        initOnStart = false;
        diskCacheDir = BitmapCache.getDiskCacheDir(context, dirName, 0);
    }

    public void setMemoryCachePercent(float percent)
    {
        if (percent < 0.05F || percent > 0.8F)
        {
            throw new IllegalArgumentException("setCachePercent - percent must be between 0.05 and 0.8 (inclusive)");
        } else
        {
            long maxMemory = Runtime.getRuntime().maxMemory();
            // Kilobytes from a share of the heap limit, e.g. 0.25 of a 64 MiB heap: 0.25 ×
            // 67108864 / 1024 = 16384.
            memoryCacheSize = Math.round(percent * (float)maxMemory / 1024F);
            return;
        }
    }

    public int memoryCacheSize;
    public int diskCacheSize;
    public File diskCacheDir;
    public Bitmap.CompressFormat compressFormat;
    public int quality;
    public boolean memoryCacheEnabled;
    public boolean diskCacheEnabled;
    public boolean initOnStart;
}
