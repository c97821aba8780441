package hk.com.dratero.android.theme;

import android.app.Application;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.util.TypedValue;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Themes made for the tests: a theme package registered with the host's package manager (its
 * resources served from memory) and a zip theme, both with a green background, a mask that leaves
 * the corners out and their own title.
 */
public class ThemeFixtures {
    public static final String GLASS = "hk.com.dratero.android.theme.glass";
    public static final int GREEN = 0xFF00C000;

    /** The theme description both test themes use. */
    public static String themeXml(String title) {
        StringBuilder sb = new StringBuilder();
        sb.append("<theme maskRef=\"").append(title).append("\" backgroundRef=\"Tests\" scaleMode=\"3\" paddingRect=\"4,4,4,4\">\n");
        sb.append("  <slot name=\"icon_mask\" src=\"@drawable/glass_mask\"/>\n");
        sb.append("  <slot name=\"thumbnail\" src=\"@drawable/glass_thumb\"/>\n");
        for (int i = 0; i < 10; i++)
            sb.append("  <frame src=\"@drawable/glass_back\"/>\n");
        sb.append("  <preview src=\"@drawable/glass_preview\"/>\n");
        sb.append("  <resource src=\"@raw/glass_wallpaper\"/>\n");
        sb.append("</theme>\n");
        return sb.toString();
    }

    public static byte[] png(int w, int h, int color) {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        return compress(b);
    }

    /** Opaque but for a border of a twelfth of the size on every side. */
    public static byte[] mask(int size) {
        Bitmap b = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        int m = size / 12;
        for (int y = 0; y < size; y++)
            for (int x = 0; x < size; x++)
                b.setPixel(x, y, x >= m && y >= m && x < size - m && y < size - m ? Color.WHITE : Color.TRANSPARENT);
        return compress(b);
    }

    static byte[] compress(Bitmap b) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /**
     * Gives the app an icon like many: a red disc on a transparent square.
     */
    public static void setAppIcon(ComponentName cn) {
        Bitmap b = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 48; y++)
            for (int x = 0; x < 48; x++)
                if ((x - 24) * (x - 24) + (y - 24) * (y - 24) <= 20 * 20)
                    b.setPixel(x, y, Color.RED);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIcon(cn,
                new android.graphics.drawable.BitmapDrawable(RuntimeEnvironment.getApplication().getResources(), b));
    }

    /** Name (type/name) to bytes of the images both test themes carry. */
    static Map<String, byte[]> images() {
        Map<String, byte[]> m = new HashMap<String, byte[]>();
        m.put("drawable/glass_mask", mask(96));
        m.put("drawable/glass_back", png(96, 96, GREEN));
        m.put("drawable/glass_thumb", png(96, 96, 0xFF204020));
        m.put("drawable/glass_preview", png(120, 180, 0xFF406040));
        m.put("raw/glass_wallpaper", png(64, 96, 0xFF102010));
        return m;
    }

    /** Installs the theme package GLASS, found through the theme action. */
    public static void installGlassTheme() {
        Application app = RuntimeEnvironment.getApplication();
        PackageManager pm = app.getPackageManager();
        PackageInfo pi = new PackageInfo();
        pi.packageName = GLASS;
        pi.versionName = "1.0";
        pi.versionCode = 1;
        pi.applicationInfo = new ApplicationInfo();
        pi.applicationInfo.packageName = GLASS;
        pi.applicationInfo.nonLocalizedLabel = "Glass";
        shadowOf(pm).installPackage(pi);
        ComponentName cn = new ComponentName(GLASS, GLASS + ".El_themeActivity");
        shadowOf(pm).addActivityIfNotPresent(cn).exported = true;
        IntentFilter filter = new IntentFilter("hk.com.dratero.android.THEME");
        filter.addCategory("android.intent.category.DEFAULT");
        shadowOf(pm).addIntentFilterForActivity(cn, filter);
        Map<String, byte[]> files = images();
        files.put("raw/base_theme", themeXml("Glass").getBytes());
        ShadowPackageManager.resources.put(GLASS, new PackageResources(app.getResources(), GLASS, files));
    }

    public static void uninstallGlassTheme() {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        shadowOf(pm).removeActivity(new ComponentName(GLASS, GLASS + ".El_themeActivity"));
        shadowOf(pm).removePackage(GLASS);
        ShadowPackageManager.resources.remove(GLASS);
    }

    /** Writes a zip theme: base_theme.xml and the images as png entries. */
    public static File writeZipTheme(File dir, String title) throws Exception {
        File zip = new File(dir, "zip-theme.zip");
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
        out.putNextEntry(new ZipEntry("base_theme.xml"));
        out.write(themeXml(title).getBytes());
        for (Map.Entry<String, byte[]> e : images().entrySet()) {
            out.putNextEntry(new ZipEntry(e.getKey().substring(e.getKey().indexOf('/') + 1) + ".png"));
            out.write(e.getValue());
        }
        out.close();
        return zip;
    }

    /**
     * A theme manager made the way LauncherApplication makes it at start; the scanner's cached
     * manager and the compositor from an earlier test in this process are dropped.
     */
    public static cn.belrotor.theme.ThemeManager newManager(Application app) throws Exception {
        java.lang.reflect.Field f = cn.belrotor.theme.ThemeScanner.class.getDeclaredField("themeManager");
        f.setAccessible(true);
        f.set(null, null);
        // The shared compositor sizes itself once, for the icon size of its first theme.
        f = cn.belrotor.lib.IconRenderer.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        return new cn.belrotor.theme.ThemeManager(app, (int) (60 * app.getResources().getDisplayMetrics().density));
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(20, java.util.concurrent.TimeUnit.MILLISECONDS);
            if (condition.call())
                return;
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out");
            Thread.sleep(20);
        }
    }

    /**
     * The resources of a theme package that is not on this machine, served from memory: raw and
     * drawable files by name.
     */
    static class PackageResources extends Resources {
        private final String pkg;
        private final Map<String, Integer> ids = new HashMap<String, Integer>();
        private final Map<Integer, String> names = new HashMap<Integer, String>();
        private final Map<Integer, byte[]> data = new HashMap<Integer, byte[]>();

        PackageResources(Resources base, String pkg, Map<String, byte[]> files) {
            super(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration());
            this.pkg = pkg;
            int id = 0x7e010000;
            for (Map.Entry<String, byte[]> e : files.entrySet()) {
                ids.put(e.getKey(), id);
                names.put(id, e.getKey());
                data.put(id, e.getValue());
                id++;
            }
        }

        @Override
        public int getIdentifier(String name, String defType, String defPackage) {
            if (!pkg.equals(defPackage))
                return 0;
            Integer id = ids.get(defType + "/" + name);
            return id == null ? 0 : id;
        }

        @Override
        public InputStream openRawResource(int id) {
            byte[] b = data.get(id);
            if (b == null)
                throw new NotFoundException("#" + Integer.toHexString(id));
            return new ByteArrayInputStream(b);
        }

        @Override
        public void getValue(int id, TypedValue outValue, boolean resolveRefs) {
            String name = names.get(id);
            if (name == null)
                throw new NotFoundException("#" + Integer.toHexString(id));
            outValue.string = "res/" + name + (name.endsWith("base_theme") ? ".xml" : ".png");
        }
    }
}
