package hk.com.dratero.android.apkinstaller;

import java.io.File;
import java.util.Map;
import java.util.TreeMap;

/**
 * Finds the APK files of a folder and its sub-folders: file name to full path, by name.
 */
class ApkScanner {

    static Map<String, String> scan(File dir) {
        Map<String, String> found = new TreeMap<String, String>();
        scanInto(dir, found);
        return found;
    }

    private static void scanInto(File dir, Map<String, String> found) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                scanInto(f, found);
            } else if (f.getName().toLowerCase().endsWith(".apk")) {
                found.put(f.getName(), f.getAbsolutePath());
            }
        }
    }
}
