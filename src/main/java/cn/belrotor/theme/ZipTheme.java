/*
 * Serves a theme pack's images and resource streams from one zip file that stays open from
 * construction until release(). The constructor parses the description first and opens the zip
 * only when that gives data, then hands the data to initialize under the app's own package name.
 * Every image and stream lookup resolves its reference through findEntry.
 */
package cn.belrotor.theme;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * A theme given as a zip file: its description is read by ThemeIconLoader and every image or
 * stream it names is an entry of the zip ("@drawable/name" or "name" finds name + dpi suffix +
 * ".png", name + ".png", name + ".jpg", then name itself).
 */
class ZipTheme extends ThemeIconPack {
    private ZipFile zipFile;

    public ZipTheme(ThemeManager mgr, Context context, String path) {
        // The path names no package, so the pack's own constructor loads nothing.
        super(mgr, context, path, 1);
        Resources res = context.getResources();
        // When no description is found, data is null, zipFile stays null and every lookup below
        // returns null.
        ThemeData data = loadTheme(res, path, 1);
        if (data != null) {
            try {
                zipFile = new ZipFile(path);
                initialize(context.getPackageName(), res, data);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private ZipEntry findEntry(String resName) {
        if (resName == null || zipFile == null)
            return null;
        String name = resName;
        // Strips a type prefix, so "@drawable/browser" becomes "browser"; an '@' name without '/'
        // finds nothing.
        if (name.charAt(0) == '@') {
            int i = name.indexOf('/');
            if (i < 0)
                return null;
            name = name.substring(i + 1);
        }
        // Tried in order, the first present entry wins: "browser" is looked for as browser +
        // suffix + ".png", then browser.png, browser.jpg and plain browser.
        String[] candidates = {name + ThemeManager.getDpiSuffix() + ".png", name + ".png", name + ".jpg", name};
        for (String c : candidates) {
            ZipEntry entry = zipFile.getEntry(c);
            if (entry != null)
                return entry;
        }
        return null;
    }

    @Override
    protected Bitmap loadBitmap(String resName, int width, int height) {
        ZipEntry entry = findEntry(resName);
        if (entry == null)
            return null;
        InputStream in = null;
        try {
            in = zipFile.getInputStream(entry);
            // The entry stream is closed in finally once decoding ends, whether it succeeded or
            // failed.
            return decodeStream(in, width, height);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }
    }

    @Override
    public InputStream openResourceStream(int index) {
        // An index past the end of the list gives null.
        if (resourceNames == null || index >= resourceNames.size())
            return null;
        ZipEntry entry = findEntry((String) resourceNames.get(index));
        try {
            // The caller owns the returned stream; it reads from zipFile, so it must be finished
            // before release() closes the zip.
            return entry == null ? null : zipFile.getInputStream(entry);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void release() {
        // The base pack is released before the zip is closed; clearing zipFile then makes later
        // lookups return null and a second release leave the zip alone.
        super.release();
        if (zipFile != null) {
            try {
                zipFile.close();
            } catch (IOException e) {
            }
            zipFile = null;
        }
    }
}
