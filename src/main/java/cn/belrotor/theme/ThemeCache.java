/*
 * Keys each preview by theme id and index, so get() is a plain map lookup, while load() creates a
 * theme pack through the shared ThemeManager, takes one icon at the frame size and releases the
 * pack again.
 */
package cn.belrotor.theme;

import android.graphics.Bitmap;

import java.util.HashMap;

/**
 * Preview bitmaps of themes by id and index, loaded from the theme through the shared
 * ThemeManager; clear() recycles them all.
 */
public class ThemeCache {
    private static final HashMap<String, Bitmap> previews = new HashMap<String, Bitmap>();

    private static String key(String theme, int index) {
        // Joins id and index with '#': theme "a.b" at index 2 gives the key "a.b#2".
        return theme + "#" + index;
    }

    public static Bitmap get(String theme, int index) {
        synchronized (previews) {
            return previews.get(key(theme, index));
        }
    }

    static Bitmap load(String theme, int type, int index) {
        ThemeManager manager = ThemeManager.getInstance(null);
        ThemeIconPack pack = manager.createTheme(theme, type);
        if (pack == null)
            return null;
        Bitmap bmp = null;
        // A pack that is not ready yields null and caches nothing, but it is still released below.
        if (pack.isReady()) {
            bmp = pack.getIconAt(index, cn.belrotor.lib.IconSizes.getFrameWidth(),
                    cn.belrotor.lib.IconSizes.getFrameHeight());
            if (bmp != null) {
                synchronized (previews) {
                    previews.put(key(theme, index), bmp);
                }
            }
        }
        // The pack is released on every path once created, whether or not a bitmap was found and
        // cached.
        pack.release();
        return bmp;
    }

    public static void clear() {
        synchronized (previews) {
            // Bitmaps handed out earlier by get() are recycled here too, so callers must not draw
            // them after clear().
            for (Bitmap b : previews.values()) {
                if (b != null && !b.isRecycled())
                    b.recycle();
            }
            previews.clear();
        }
    }
}
