/*
 * Version checks: isLegacyDevice always returns false, and getByteCount is reported usable from
 * API level 12 on.
 */
package hk.com.dratero.android.cache;

import android.os.Build;

public class BitmapCompat
{

    public static boolean isLegacyDevice()
    {
        return false;
    }

    public static boolean supportsByteCount()
    {
        boolean supported;
        if (Build.VERSION.SDK_INT >= 12)
            supported = true;
        else
            supported = false;
        return supported;
    }
}
