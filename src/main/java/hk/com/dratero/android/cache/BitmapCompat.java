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
        boolean flag;
        // getByteCount exists from API 12; older releases fall back to row bytes times height.
        if (Build.VERSION.SDK_INT >= 12)
            flag = true;
        else
            flag = false;
        return flag;
    }
}
