/*
 * Static helpers for a launcher process: one-time graphics setup, bitmap grayscale and scaling,
 * intent comparison, an app version code kept in the "home_settings" preferences, file copying and
 * deletion, and restarting or ending the process. The graphics state (cell and icon sizes, paints,
 * drawCanvas) is static and is filled once by ensureInitialized, which must run before
 * getIconWidth returns a real size. The version methods work as a pair: checkVersionChanged
 * compares the stored code with the running one, and storeVersion writes the running one so later
 * fresh checks find no change. grayscaleInPlace edits its argument, and scaleAndRecycle recycles
 * its input.
 */
package hk.com.dratero.android.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import cn.belrotor.ioslikeui.graphics.BitmapUtils;
import hk.com.dratero.android.LauncherApplication;
import hk.com.dratero.android.PackageHelper;
import hk.com.dratero.android.ui.ios.cb.SettingsHelper;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public final class AppUtils {
    /**
     * Sticky flag: once checkVersionChanged sees a difference it stays true until
     * resetVersionChanged, even after storeVersion.
     */
    private static boolean versionChanged = false;
    /**
     * -1 marks the graphics state as not yet set up; ensureInitialized tests cellWidth for this
     * value.
     */
    private static int cellWidth = -1;
    private static int cellHeight = -1;
    /**
     * Stays -1 until initialize reads it from the icon bitmap, so getIconWidth before
     * ensureInitialized returns -1.
     */
    private static int iconWidth = -1;
    private static int iconHeight = -1;
    private static Bitmap shadowBitmap;
    private static Bitmap glowBitmap;
    private static Bitmap iconBitmap;
    static int[] palette;
    static int styleIndex;
    private static final Paint dimPaint;
    private static final Canvas drawCanvas;
    private static final Paint blurPaint;

    static {
        palette = new int[] { -65536, -16711936, -16776961 };
        blurPaint = new Paint();
        dimPaint = new Paint();
        drawCanvas = new Canvas();
        // Every paint drawn through drawCanvas has flag 4 cleared and flag 2 set, as the filter's
        // (clear, set) arguments say.
        drawCanvas.setDrawFilter(new PaintFlagsDrawFilter(4, 2));
        styleIndex = 0;
        AppUtils.versionChanged = false;
    }

    public AppUtils() {
        super();
    }

    public static int getIconWidth() {
        return iconWidth;
    }

    /**
     * Adding 0.5 before the cast rounds positive results to the nearest pixel: density 1.5 and 11
     * dp give 16.5 + 0.5 = 17 px.
     */
    public static int dpToPx(Context ctx, float dp) {
        return (int) (ctx.getResources().getDisplayMetrics().density * dp + 0.5f);
    }

    public static void ensureInitialized(Context ctx) {
        // Locking on the static drawCanvas makes the check and initialize one step, so two threads
        // cannot both run initialize.
        synchronized (drawCanvas) {
            if (cellWidth == -1) {
                initialize(ctx);
            }
        }
    }

    /**
     * Fills the static graphics state; it is reached only from ensureInitialized under its lock.
     */
    private static void initialize(Context ctx) {
        Resources r = ctx.getResources();
        float density = r.getDisplayMetrics().density;
        // The cell is square, sized in pixels from the platform's app icon dimension.
        cellWidth = (int) r.getDimension(android.R.dimen.app_icon_size);
        cellHeight = cellWidth;

        // The blur radius scales with density: 5 dp, so 10 px at density 2.
        blurPaint.setMaskFilter(new BlurMaskFilter(5.0f * density,
                BlurMaskFilter.Blur.NORMAL));
        ColorMatrix cm = new ColorMatrix();
        // dimPaint draws at saturation 0.2 and alpha 136 out of 255, giving a faded, mostly gray
        // copy.
        cm.setSaturation(0.2f);
        dimPaint.setColorFilter(new ColorMatrixColorFilter(cm));
        dimPaint.setAlpha(136);

        LauncherApplication app = (LauncherApplication) ctx.getApplicationContext();
        // Icon dimensions come from the bitmap the application returns for this id, not from
        // cellWidth.
        iconBitmap = app.getIconById(5, null);
        iconWidth = iconBitmap.getWidth();
        iconHeight = iconBitmap.getHeight();

        IconRenderer iconRenderer = IconRenderer.getInstance();
        iconRenderer.setPrimaryItems(null);
        iconRenderer.setSecondaryItems(null);
        iconRenderer.setBitmap(shadowBitmap);
        iconRenderer.setMask(glowBitmap);
    }

    // Weighted luminance (0.3 R + 0.6 G + 0.1 B), alpha preserved
    private static int grayPixel(int pixel) {
        // Weights are scaled by 10 so integer math works: for 0xFF804020, red 128*3 = 384, green
        // 64*6 = 384, blue 32, sum 800 / 10 = 80, giving 0xFF505050.
        int red = ((pixel & 0x00FF0000) >> 16) * 3;
        int green = ((pixel & 0x0000FF00) >> 8) * 6;
        int blue = pixel & 0x000000FF;
        int gray = (red + green + blue) / 10;
        // The arithmetic right shift spreads the alpha's top bit, but shifting back left by 24
        // restores the original top byte exactly.
        return ((pixel & 0xFF000000) >> 24 << 24) | (gray << 16) | (gray << 8)
                | gray;
    }

    public static boolean grayscaleInPlace(Bitmap img) {
        // Null or immutable bitmaps are left unchanged yet still report true; false means only
        // that reading or writing the pixels threw.
        if (img == null || !img.isMutable()) {
            return true;
        }

        // One int per pixel in ARGB form: a 100x100 bitmap needs 10,000 ints for the whole pass.
        int[] pixels = new int[img.getWidth() * img.getHeight()];

        try {
            img.getPixels(pixels, 0, img.getWidth(), 0, 0, img.getWidth(),
                    img.getHeight());
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }

        for (int i = 0; i < pixels.length; ++i) {
            pixels[i] = grayPixel(pixels[i]);
        }

        try {
            img.setPixels(pixels, 0, img.getWidth(), 0, 0, img.getWidth(),
                    img.getHeight());
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * Returns the scaled bitmap, or null if anything throws; the input is recycled in every case,
     * so callers must not use it afterwards. A null input throws on getWidth and gives null with
     * no recycle call.
     */
    public static Bitmap scaleAndRecycle(Bitmap input, float scale) {
        try {
            Matrix scaleMatrix = new Matrix();
            scaleMatrix.postScale(scale, scale);

            Bitmap bitmap = BitmapUtils.createTransformedBitmap(input, 0, 0,
                    input.getWidth(), input.getHeight(), scaleMatrix, true);
            return bitmap;
        } catch (Exception ex) {
            return null;
        } finally {
            if (input != null)
                input.recycle();
        }
    }

    public static Bitmap grayscaleCopy(Bitmap src) {
        // Copying to a mutable ARGB_8888 bitmap gives grayscaleInPlace something it can change;
        // the source stays untouched.
        Bitmap result = src.copy(Config.ARGB_8888, true);
        grayscaleInPlace(result);
        return result;
    }

    public static Bitmap grayscaleCopy4444(Bitmap src) {
        // Like grayscaleCopy, but the copy keeps 4 bits per channel, so the gray levels are
        // rounded to 16 steps when written back.
        Bitmap result = src.copy(Config.ARGB_4444, true);
        grayscaleInPlace(result);
        return result;
    }

    public static Bitmap drawableToBitmap(Drawable src) {
        Bitmap bitmap = null;
        if (src == null)
            return null;
        // A BitmapDrawable yields the bitmap it holds, with no drawing or copying.
        if (src instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable) src).getBitmap();
        } else {
            int width = src.getIntrinsicWidth();
            int height = src.getIntrinsicHeight();
            Config config = null;
            // Drawables that may show transparency get an alpha channel; opaque ones use RGB_565,
            // which has none and takes 2 bytes per pixel instead of 4.
            if (src.getOpacity() != PixelFormat.OPAQUE)
                config = Config.ARGB_8888;
            else
                config = Config.RGB_565;

            try {
                bitmap = BitmapUtils.createEmptyBitmap(width, height, config);
                if (bitmap == null)
                    return null;

                Canvas canvas = new Canvas(bitmap);
                // Bounds are set to the intrinsic size so the drawable fills the whole new bitmap.
                src.setBounds(0, 0, width, height);
                src.draw(canvas);
            } catch (IllegalArgumentException iae) {
                // A failure to create or draw at these sizes gives null rather than an exception.
                bitmap = null;
            }
        }
        return bitmap;
    }

    /**
     * Scales both axes by one factor with filtering: 0.5 turns a 100x80 bitmap into 50x40. The
     * source is not recycled.
     */
    public static Bitmap scaleBitmap(Bitmap src, float scale) {
        int width = src.getWidth();
        int height = src.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        Bitmap scaledBitmap = BitmapUtils
                .createTransformedBitmap(src, 0, 0, width, height, matrix, true);
        return scaledBitmap;
    }

    /**
     * Lets the axes scale separately: 2 and 0.5 turn 100x80 into 200x40.
     */
    public static Bitmap scaleBitmapXY(Bitmap src, float scaleX, float scaleY) {
        int width = src.getWidth();
        int height = src.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale(scaleX, scaleY);
        Bitmap scaledBitmap = BitmapUtils
                .createTransformedBitmap(src, 0, 0, width, height, matrix, true);
        return scaledBitmap;
    }

    /**
     * True when a stored version differs from the running version code; with nothing stored the
     * default is the running code, so a fresh install reports no change. Example: stored 3,
     * running 4 gives true.
     */
    public static boolean checkVersionChanged(Context ctx) {
        if (!versionChanged) {
            SharedPreferences prefs = ctx.getSharedPreferences("home_settings",
                    0);
            int verCode = PackageHelper.getAppVersionCode(ctx);
            if (prefs.getInt("version_record", verCode) != verCode)
                versionChanged = true;
        }
        return versionChanged;
    }

    public static void resetVersionChanged() {
        versionChanged = false;
    }

    /**
     * Falls back to the running version code when nothing is stored.
     */
    public static int getStoredVersion(Context ctx) {
        SharedPreferences prefs = ctx.getSharedPreferences("home_settings", Context.MODE_PRIVATE);
        int verCode = PackageHelper.getAppVersionCode(ctx);
        return prefs.getInt("version_record", verCode);
    }

    /**
     * The default of 0 makes this true until storeVersion has written a code.
     */
    public static boolean isFirstRun(Context ctx) {
        SharedPreferences prefs = ctx.getSharedPreferences("home_settings", Context.MODE_PRIVATE);
        return prefs.getInt("version_record", 0) == 0;
    }

    public static void storeVersion(Context ctx) {
        SharedPreferences prefs = ctx.getSharedPreferences("home_settings", Context.MODE_PRIVATE);
        int verCode = PackageHelper.getAppVersionCode(ctx);
        // commit writes synchronously, so the value is saved before the method returns.
        prefs.edit().putInt("version_record", verCode).commit();
    }

    /**
     * Two intents count as equal when action, data, type, component and categories all match, with
     * null matching only null; extras are not compared. The same object, including two nulls, is
     * equal.
     */
    public static boolean intentsEqual(Intent i1, Intent i2) {
        if (i1 == i2)
            return true;
        if (i1 == null)
            return false;
        if (i2 == null)
            return false;

        if (i1.getAction() != null) {
            if (i2.getAction() == null)
                return false;
            if (!i1.getAction().equals(i2.getAction()))
                return false;
        } else if (i2.getAction() != null)
            return false;

        if (i1.getData() != null) {
            if (i2.getData() == null)
                return false;
            if (!i1.getData().equals(i2.getData()))
                return false;
        } else if (i2.getData() != null)
            return false;

        if (i1.getType() != null) {
            if (i2.getType() == null)
                return false;
            if (!i1.getType().equals(i2.getType()))
                return false;
        } else if (i2.getType() != null)
            return false;

        if (i1.getComponent() != null) {
            if (i2.getComponent() == null)
                return false;
            if (!i1.getComponent().equals(i2.getComponent()))
                return false;
        } else if (i2.getComponent() != null)
            return false;

        // Category sets compare by content, so the order of addCategory calls does not matter.
        if (i1.getCategories() != null) {
            if (!i1.getCategories().equals(i2.getCategories()))
                return false;
        } else if (i2.getCategories() != null)
            return false;

        if (i1.getCategories() != null) {
            if (!i1.getCategories().equals(i2.getCategories()))
                return false;
        } else if (i2.getCategories() != null)
            return false;
        return true;
    }

    /**
     * Adds a match of the "el_intent_key" string extras to intentsEqual; two intents without the
     * key count as equal, and one with and one without do not.
     */
    public static boolean intentsEqualWithKey(Intent i1, Intent i2) {
        if (!intentsEqual(i1, i2))
            return false;

        String key1 = i1.getStringExtra("el_intent_key");
        String key2 = i2.getStringExtra("el_intent_key");
        return (key1 == null && key2 == null)
                || (key1 != null && key1.equals(key2));
    }

    /**
     * True when the path already exists or mkdirs creates it together with any missing parents.
     */
    public static boolean ensureDirectory(String dir) {
        File f = new File(dir);
        if (!f.exists() && !f.mkdirs()) {
            return false;
        }
        return true;
    }

    /**
     * Deletes children depth first, then the path itself; the result is only that of the last
     * delete. listFiles gives null for a plain file, which is then deleted directly; a missing
     * path returns false.
     */
    public static boolean deleteRecursively(File f) {
        if (f.exists()) {
            File[] files = f.listFiles();

            if (files == null) {
                return f.delete();
            }

            for (File file : files) {
                if (file.isDirectory()) {
                    deleteRecursively(file);
                } else {
                    file.delete();
                }
            }
        }

        return f.delete();
    }

    /**
     * Streams src into dst through a 5 KB buffer, replacing dst's contents. The input stream is
     * opened before the try, so if src cannot be opened there is nothing to close.
     */
    public static void copyFile(File src, File dst) throws IOException {
        BufferedInputStream in;
        BufferedOutputStream out;
        byte[] buf;
        int count;

        FileInputStream inputStream = new FileInputStream(src);
        FileOutputStream outputStream = null;
        try {
            in = new BufferedInputStream(inputStream);

            outputStream = new FileOutputStream(dst);
            out = new BufferedOutputStream(outputStream);

            buf = new byte[5 * 1024];
            while ((count = in.read(buf)) != -1) {
                out.write(buf, 0, count);
            }

            out.flush();
            in.close();
            out.close();
        } finally {
            // The nested finally closes the input even when closing the output throws.
            try {
                if (outputStream != null)
                    outputStream.close();
            } finally {
                inputStream.close();
            }
        }
    }

    /**
     * Activities are swapped for the application context, so singletons such as
     * ComponentArrayHelper that keep the context do not hold an activity. Other contexts pass
     * through unchanged.
     */
    public static Context getAppContext(Context ctx) {
        if (ctx instanceof Activity)
            return ctx.getApplicationContext();
        return ctx;
    }

    public static void launchHomeActivity(Context ctx) {
        Intent homeIntent = new Intent(Intent.ACTION_MAIN);
        homeIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        ComponentName cn = new ComponentName(ctx.getPackageName(),
                "hk.com.dratero.android.Launcher");
        homeIntent.setComponent(cn);
        // NEW_TASK lets the launch start from a context that is not an activity, such as the
        // application context.
        homeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            ctx.startActivity(homeIntent);
        } catch (Exception ex) {
            // Failures such as a missing launcher activity are printed and swallowed, so
            // restartLauncher still goes on to end the process.
            ex.printStackTrace();
        }
    }

    public static void restartLauncher(Context ctx) {
        // The launch must be requested before exitApp, since nothing runs after the process is
        // killed.
        launchHomeActivity(ctx);
        exitApp();
    }

    public static void exitApp() {
        android.os.Process.killProcess(android.os.Process.myPid());
        // Reached only if killProcess has not already ended the process.
        System.exit(0);
    }

    /**
     * Finds the running app process whose pid matches this one; null when the service is missing
     * or no entry matches.
     */
    public static String getCurrentProcessName(Context ctx) {
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) ctx
                .getSystemService(Context.ACTIVITY_SERVICE);
        if (mActivityManager != null) {
            for (RunningAppProcessInfo appProcess : mActivityManager
                    .getRunningAppProcesses()) {
                if (appProcess.pid == pid) {
                    return appProcess.processName;
                }
            }
        }
        return null;
    }

    public static Boolean isHotWordEnabled(Context context) {
        SharedPreferences mSharedPreferences = SettingsHelper.getInstance(
                context).getPreferences();
        // No preferences, or no stored value, both count as enabled.
        if (mSharedPreferences == null) {
            return true;
        } else {
            return mSharedPreferences.getBoolean("effects_hot_word_switch",
                    true);
        }
    }
}
