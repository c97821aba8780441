/*
 * Lists the wallpapers of installed themes by opening each theme's pack just long enough to count
 * its resource entries, and later creates a pack again for one wallpaper to stream or thumbnail
 * it. Each pack made here is released by the method that made it, except in openStream, where
 * closing the returned stream releases it, so callers must always close that stream.
 */
package cn.belrotor.theme;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import cn.belrotor.lib.IconSizes;

/**
 * The wallpapers of the installed themes: each theme's resource streams (its "resource" entries).
 */
public class WallpaperLoader {

    /**
     * Adds one WallpaperInfo per theme resource and refreshes after each theme.
     *
     * @param clear empty the list first
     */
    public static void load(Context context, PackageManager pm, List wallpapers, LoadCallback callback,
            boolean clear) {
        if (clear) {
            // Every change to the list is made under the list's own lock, as AppLoader does, so
            // readers that hold it see whole updates.
            synchronized (wallpapers) {
                wallpapers.clear();
            }
        }
        ThemeManager manager = ThemeManager.getInstance(context);
        // Only packages found for the first entry of themePackages are listed.
        List themes = ThemeManager.findThemePackages(context, pm, ThemeManager.themePackages[0]);
        for (Object o : themes) {
            String theme = (String) o;
            // A negative index means no usable theme type, so the package is skipped.
            int type = ThemeManager.findThemeIndex(context, theme);
            if (type < 0)
                continue;
            ThemeIconPack pack = manager.createTheme(theme, type);
            if (pack == null)
                continue;
            if (pack.isReady()) {
                // A theme's wallpapers are all added under one lock hold, so a reader never sees
                // them half added.
                int count = pack.resourceNames.size();
                synchronized (wallpapers) {
                    for (int i = 0; i < count; i++)
                        wallpapers.add(new WallpaperInfo(theme, type, i));
                }
            }
            pack.release();
            // Refresh is told once per theme that gave a pack, even when it added nothing; themes
            // skipped above cause none.
            if (callback != null)
                callback.onRefresh();
        }
    }

    /**
     * The wallpaper's stream; the pack behind it is released once the stream is closed.
     */
    public static InputStream openStream(PackageManager pm, WallpaperInfo info) {
        // Each call makes its own pack, because the pack must live exactly as long as the stream
        // handed out.
        final ThemeIconPack pack = ThemeManager.getInstance(null).createTheme(info.theme, info.type);
        if (pack == null)
            return null;
        InputStream in = pack.isReady() ? pack.openResourceStream(info.index) : null;
        // With no stream there is no wrapper to release the pack, so it is released here.
        if (in == null) {
            pack.release();
            return null;
        }
        return new java.io.FilterInputStream(in) {
            @Override
            public void close() throws IOException {
                // The entry stream is closed before the pack it was read from is released.
                super.close();
                pack.release();
            }
        };
    }

    /**
     * The wallpaper decoded down to about the frame size of the theme previews.
     */
    public static Drawable loadThumbnail(PackageManager pm, WallpaperInfo info) {
        InputStream in = openStream(pm, info);
        if (in == null)
            return null;
        Bitmap bmp = null;
        try {
            // decodeBitmap samples the image down by a power of two and then scales it to exactly
            // the frame size.
            bmp = cn.belrotor.lib.BitmapUtils.decodeBitmap(in, IconSizes.getFrameWidth(), IconSizes.getFrameHeight());
        } finally {
            try {
                // Closing the wrapper from openStream also releases its pack.
                in.close();
            } catch (IOException e) {
            }
        }
        return bmp == null ? null : new BitmapDrawable(bmp);
    }
}
