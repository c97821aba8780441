package cn.belrotor.theme;

import android.content.res.Resources;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Reads the description of a packed theme: a zip file whose base_theme.xml (or cleanui_theme.xml)
 * is the same XML as a theme package's raw resource.
 */
class ThemeIconLoader {
    static final String[] descriptionNames = {"base_theme.xml", "cleanui_theme.xml"};

    /**
     * @param path the zip file
     * @return true when a description was found and parsed
     */
    protected static boolean loadIcons(String path, Resources r, ThemeData out) {
        ZipFile zip = null;
        try {
            zip = new ZipFile(path);
            for (String name : descriptionNames) {
                ZipEntry entry = zip.getEntry(name);
                if (entry != null) {
                    InputStream in = zip.getInputStream(entry);
                    try {
                        return ThemeParser.parseTheme(in, out);
                    } finally {
                        in.close();
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (zip != null) {
                try {
                    zip.close();
                } catch (IOException e) {
                }
            }
        }
        return false;
    }
}
