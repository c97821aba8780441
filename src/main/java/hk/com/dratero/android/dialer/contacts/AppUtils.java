/*
 * Static helpers for the contacts screens: flags and strings in the default SharedPreferences, a
 * CPU speed probe, dp-to-pixel and screen-width lookups, a lazily loaded typeface, and an image
 * loader. The loader, decodeScaledBitmap, opens a file through openInputFile, reads its size,
 * decodes it subsampled toward the maximum screen size, then trims symmetric transparent margins
 * using the static pixelRow buffer. isHighPerformance caches its answer in cpuChecked and
 * highPerformance; below API 14 it tries countCpuCores and then readCpuMaxFreq. All state lives in
 * static fields shared by every caller.
 */
package hk.com.dratero.android.dialer.contacts;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.WindowManager;

import cn.belrotor.ioslikeui.graphics.DisplayUtils;

import hk.com.dratero.android.dialer.R;

import org.ralvoto.uihelper.util.PreferenceUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

public class AppUtils {

    /**
     * Resource ids of strings, not the strings themselves; callers resolve them through a Context.
     */
    public static final int keyboardClickToneId = R.string.keyboard_click_tone;

    public static final int t9IntelligentSearchId = R.string.t9_intelligent_search;

    /**
     * A plain static flag; setFullVersion writes a preference and leaves this field unchanged.
     */
    public static boolean fullVersion = false;

    private static Typeface typeface;

    /**
     * Reads the app-wide default preferences file, the same one setBooleanPref and setStringPref
     * write, so all three share one key space.
     */
    public static boolean getBooleanPref(Context context, String key, boolean bDefault) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPref.getBoolean(key, bDefault);
    }

    public static void setBooleanPref(Context context, String key, boolean bValue) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPref.edit();

        editor.putBoolean(key, bValue);
        // commit() writes synchronously before returning, so the value is stored when the call
        // ends but the calling thread waits for the disk write.
        editor.commit();
    }

    public static void setStringPref(Context context, String key, String strValue) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPref.edit();

        editor.putString(key, strValue);
        editor.commit();
    }

    private static boolean cpuChecked = false;

    private static boolean highPerformance = false;

    /**
     * From API 14 the answer is always true. Below that, the first call decides once: more than
     * one core is enough, otherwise the maximum frequency of cpu0 must exceed 1 GHz.
     */
    public static boolean isHighPerformance(Context context) {
        // Both flags are set again on each call here, so the older-device branch below is never
        // entered from API 14 on.
        if (Build.VERSION.SDK_INT >= 14) {
            cpuChecked = true;
            highPerformance = true;
        }
        // run only once
        if (!cpuChecked) {
            cpuChecked = true;
            // countCpuCores returns 1 when the directory cannot be listed, so a failed count leads
            // to the frequency check and not to a multi-core answer.
            if (countCpuCores() > 1) {
                // dual core,quad core or even more
                highPerformance = true;
            } else {
                try {
                    String maxCpuFreq = readCpuMaxFreq();
                    // The sysfs value is in kHz, so 1000000 is 1 GHz; for example "1512000"
                    // passes. "N/A" or an empty string makes Float.valueOf throw, which the catch
                    // turns into false.
                    if (Float.valueOf(maxCpuFreq) > 1000000) {
                        highPerformance = true; // 1G+
                    }
                } catch (Exception e) {
                    highPerformance = false;
                }
            }
        }
        return highPerformance;
    }

    /**
     * Runs cat on the cpu0 cpufreq file in a child process and joins its output in 24-byte chunks;
     * an IOException yields "N/A".
     */
    private static String readCpuMaxFreq() {
        String result = "";
        ProcessBuilder cmd = null;
        try {
            String[] args = {
                    "/system/bin/cat", "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"
            };
            cmd = new ProcessBuilder(args);
            Process process = cmd.start();
            InputStream in = process.getInputStream();
            byte[] re = new byte[24];
            while (in.read(re) != -1) {
                // new String(re) decodes the whole 24-byte buffer, including zero bytes after a
                // short read; the final trim() strips them, since it removes every char up to
                // U+0020.
                result = result + new String(re);
            }
            in.close();
        } catch (IOException ex) {
            ex.printStackTrace();
            result = "N/A";
        }
        return result.trim();
    }

    /**
     * listFiles returns null when the directory is missing or unreadable; the NullPointerException
     * that follows is swallowed and the count stays 1. The count is whatever CpuFileFilter
     * accepts.
     */
    private static int countCpuCores() {
        int cores = 1;
        try {
            File dir = new File("/sys/devices/system/cpu/");
            File[] files = dir.listFiles(new CpuFileFilter());
            cores = files.length;
        } catch (Exception e) {
            // ignore
        }
        return cores;
    }

    public static void setFullVersion(Context context, boolean isFullVersion) {
        PreferenceUtil.putBoolean(context, "org.ralvoto.dialer.IS_FULL_VERSION", isFullVersion);
    }

    /**
     * Adding 0.5 before truncation rounds to the nearest pixel for non-negative input: 3 dp at
     * density 1.5 gives 4.5 + 0.5 = 5.
     */
    public static int dipToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Returns null when decoding yields no bitmap or runs out of memory; a returned bitmap may be
     * a cropped copy, with the full-size one recycled.
     */
    public static Bitmap decodeScaledBitmap(Context context, String filename) {
        int scale=1;
        BitmapFactory.Options option = new BitmapFactory.Options();
        option.inJustDecodeBounds = true;
        FileInputStream boundsStream = null;
        FileInputStream pixelStream = null;
        // Two streams on the same file: the bounds pass consumes the first, so the pixel pass
        // needs a fresh one.
        boundsStream = openInputFile(context, filename);
        pixelStream = openInputFile(context, filename);
        // With inJustDecodeBounds no pixels are decoded; only outWidth and outHeight are filled
        // in.
        BitmapFactory.decodeStream(boundsStream, null, option);
        int temp=(option.outWidth > option.outHeight) ? option.outWidth : option.outHeight;
        // Each pass shrinks the longer side by a third while the shrunk size still reaches the
        // maximum screen size. With 3000 and a maximum of 1000: 2000 gives scale 2, 1333 gives
        // scale 3, 888 stops the loop.
        while (temp*0.6666667f >= DisplayUtils.getMaxScreenSize(context)) {
            temp=(int)(temp*0.6666667f);
            scale++;
        }
        Log.i("abc","-----------scale="+scale+"temp:"+temp+"width:"+option.outWidth+"height:"+option.outHeight);

        Bitmap bitmap = null;
        BitmapFactory.Options decodeOption = new BitmapFactory.Options();
        // BitmapFactory treats inSampleSize as a power-of-two hint, so a scale of 3 may decode at
        // 1/2.
        decodeOption.inSampleSize = scale;
        try {
            bitmap = BitmapFactory.decodeStream(pixelStream, null, decodeOption);
        } catch (OutOfMemoryError oom) {
            System.gc();
            oom.printStackTrace();
        } finally {
            try {
                if (boundsStream != null) {
                    boundsStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (pixelStream != null) {
                    pixelStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (bitmap == null)
            return null;

        int m, n;
        int h = bitmap.getHeight();
        int w = bitmap.getWidth();
        // Only the first 512 columns of a sampled row are scanned, which fits the 513-int pixelRow
        // buffer.
        m = (w < 512) ? w : 512;
        int ixleft = w;
        // Samples rows at h/4, h/2 and 3h/4, e.g. 75, 150 and 225 for h = 300. For h under 4 the
        // start is 0 and the step is clamped to 1, so every row is scanned.
        for (int i = h >> 2, step = Math.max(h >> 2, 1); i < h; i += step) {
            Arrays.fill(pixelRow, 0);
            bitmap.getPixels(pixelRow, 0, w, 0, i, m, 1);
            // ixleft becomes the smallest column holding a pixel with nonzero alpha; a fully
            // transparent row leaves it unchanged, and if no row has one it stays w.
            for (n = 0; n < m; n++) {
                int alpha = (pixelRow[n] >> 24) & 0xFF;
                if (alpha > 0) {
                    if (ixleft > n)
                        ixleft = n;
                    break;
                }
            }
        }
        n = (h < 512) ? h : 512;
        int ixtop = h;
        // Same scan turned 90 degrees: columns at w/4, w/2 and 3w/4, each read down its first 512
        // pixels, give ixtop.
        for (int j = w >> 2, step = Math.max(w >> 2, 1); j < w; j += step) {
            Arrays.fill(pixelRow, 0);
            bitmap.getPixels(pixelRow, 0, 1, j, 0, 1, n);
            for (m = 0; m < n; m++) {
                int alpha = (pixelRow[m] >> 24) & 0xFF;
                if (alpha > 0) {
                    if (ixtop > m)
                        ixtop = m;
                    break;
                }
            }
        }
        // Crops only if a margin exceeds 10 pixels and both doubled margins fit: w = 400, h = 300,
        // ixleft = 20, ixtop = 5 crops from (20, 5) to 360 by 290. An ixleft left at w fails the
        // test, so nothing is cropped.
        if ((ixleft > 10 || ixtop > 10) && (ixleft << 1) < w && (ixtop << 1) < h) {
            Bitmap clip = Bitmap.createBitmap(bitmap, ixleft, ixtop, w
                    - (ixleft << 1), h - (ixtop << 1));
            // The source is recycled only when createBitmap returned a new object, so the returned
            // bitmap is never a recycled one.
            if (clip != bitmap)
                bitmap.recycle();
            bitmap = clip;
        }
        return bitmap;
    }

    /**
     * Scratch buffer for one row or column of up to 512 pixels; every decodeScaledBitmap call
     * reuses this same array.
     */
    private static int[] pixelRow = new int[512 + 1];

    /**
     * openFileInput rejects names containing a path separator with IllegalArgumentException, so a
     * full path falls through to FileInputStream. A plain name missing from app storage returns
     * null without trying it as a path.
     */
    private static FileInputStream openInputFile(Context context, String filename) {
        FileInputStream ins = null;
        try {
            ins = context.openFileInput(filename);
        } catch (FileNotFoundException e) {
        } catch (IllegalArgumentException e) {
            try {
                ins = new FileInputStream(filename);
            } catch (FileNotFoundException e1) {
                e1.printStackTrace();
            }
        }
        return ins;
    }

    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // The width is taken in the current orientation, so it changes on rotation.
        return wm.getDefaultDisplay().getWidth();
    }

    public static long timestamp = 0;

    /**
     * Loaded once through the application context and reused for every later call, whatever
     * context is passed.
     */
    public static Typeface getTypeface(Context context) {
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getApplicationContext().getAssets(), "HelveticaNeueLTPro-Th-time.otf");
        }
        return typeface;
    }

}
