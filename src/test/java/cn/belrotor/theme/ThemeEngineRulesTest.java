/*
 * Checks, under Robolectric with native graphics, the rules the theme code rests on: ThemeParser
 * turning a theme XML string into a ThemeData, ThemeData.finish and isValid, an IconRule surviving
 * a Parcel round trip, ThemeManager taking on only themes that can be loaded, and ThemeScanner
 * listing only versioned theme packages. setUp builds a new ThemeManager from ThemeFixtures on the
 * Robolectric application before every test. The parse helper is shared by two tests and fails the
 * calling test outright when parsing reports false.
 */
package cn.belrotor.theme;

import android.app.Application;
import android.content.ComponentName;
import android.graphics.Bitmap;
import android.os.Parcel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;

import cn.belrotor.lib.IconRule;

import hk.com.dratero.android.theme.ThemeFixtures;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rules the theme jobs rest on: how a theme description is read, which themes take effect,
 * which packages count as themes.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ThemeEngineRulesTest {
    Application app;
    ThemeManager manager;

    /**
     * Runs before every test, so each test works on its own ThemeManager instance.
     */
    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        manager = ThemeFixtures.newManager(app);
    }

    /**
     * Parses the string's bytes in the platform default charset and asserts that parseTheme
     * returned true, so malformed input fails the test here; tests that expect a failed parse call
     * ThemeParser directly instead.
     */
    static ThemeData parse(String xml) {
        ThemeData data = new ThemeData();
        assertTrue(ThemeParser.parseTheme(new ByteArrayInputStream(xml.getBytes()), data));
        return data;
    }

    @Test
    public void descriptionFillsSlotsFramesComponentsAndConfig() {
        // The description mixes known attributes with an unknown attribute (noSuchField) and an
        // unknown slot name, so the assertions below show that unknowns are dropped without
        // failing the parse.
        ThemeData data = parse("<theme maskRef=\"T\" scaleMode=\"5\" scale=\"0.5\" labelColor=\"#ff00ff00\""
                + " tinted=\"true\" paddingRect=\"1,2,3,4\" noSuchField=\"x\">"
                + "<slot name=\"icon_mask\" src=\"@drawable/m\"/><slot name=\"nonsense\" src=\"x\"/>"
                + "<frame src=\"f1\"/><frame src=\"f2\"/>"
                + "<icon src=\"@drawable/mail\"><component name=\"a.b/.Mail\"/><component name=\"c.d/.Mail\"/></icon>"
                + "</theme>");
        // The icon_mask slot is expected at index 5 of iconRefs, and the loop below counts the
        // non-null entries to show that the nonsense slot set nothing.
        assertEquals("@drawable/m", data.iconRefs[5]);
        int set = 0;
        for (String ref : data.iconRefs)
            if (ref != null)
                set++;
        assertEquals(1, set);
        assertEquals(2, data.iconNames.size());
        // Both components under the one icon element are kept, in order, under that icon's src
        // key.
        assertEquals(2, data.componentMap.get("@drawable/mail").size());
        // The leading-dot class in "c.d/.Mail" is expected back as the full class name c.d.Mail.
        assertEquals(new ComponentName("c.d", "c.d.Mail"), data.componentMap.get("@drawable/mail").get(1));
        assertEquals("T", data.config.maskRef);
        assertEquals(5, data.config.scaleMode);
        assertEquals(0.5f, data.config.scale, 0);
        // labelColor is read as an ARGB hex string, so #ff00ff00 becomes the int 0xff00ff00.
        assertEquals(0xff00ff00, data.config.labelColor);
        assertTrue(data.config.tinted);
        // Of the four paddingRect values, only bottom, the fourth, is checked.
        assertEquals(4, data.config.paddingRect.bottom);
        assertTrue(data.isValid());
    }

    @Test
    public void defaultsFillOnlyWhatTheDescriptionLeftEmpty() {
        // Built without parsing so that finish() runs on hand-set lists: iconNames already has an
        // entry that must survive, while iconList is empty and is expected to take coverRefs
        // rather than fallbackRefs.
        ThemeData data = new ThemeData();
        data.iconNames.add("own");
        data.fallbackRefs.add("fallback");
        data.coverRefs.add("cover");
        data.finish();
        assertEquals("[own]", data.iconNames.toString());
        assertEquals("[cover]", data.iconList.toString());

        // Nothing to draw: not a theme. Broken XML does not parse.
        assertFalse(parse("<theme maskRef=\"Empty\"/>").isValid());
        // Truncated XML makes parseTheme return false without throwing, which is why parse() is
        // not used here.
        assertFalse(ThemeParser.parseTheme(new ByteArrayInputStream("<theme><slot".getBytes()), new ThemeData()));
    }

    @Test
    public void iconRuleKeepsItsFlagsThroughAParcel() {
        // Sets the current rule, writes it to a Parcel and rewinds to position 0 before reading,
        // because createFromParcel reads from the current position.
        IconRule.configure(2, 3, true, true, true);
        Parcel parcel = Parcel.obtain();
        IconRule.current().writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        IconRule rule = (IconRule) IconRule.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        // The read-back rule must report 3 from getIconRule and have all three flags set.
        assertEquals(3, rule.getIconRule());
        assertTrue(rule.isCutFillet() && rule.hasCover() && rule.hasShadow());
    }

    @Test
    public void onlyReadyThemesTakeEffect() {
        // A package that is not installed, and the default theme's own id, leave the default.
        manager.setTheme("hk.com.dratero.android.theme.missing", 0);
        assertTrue(manager.isDefaultTheme());
        // The base theme's own id is treated like no theme: isDefaultTheme stays true, yet
        // getThemePackage reports that id.
        manager.setTheme(ThemeScanner.getBaseThemeId(app), 0);
        assertTrue(manager.isDefaultTheme());
        assertEquals(ThemeScanner.getBaseThemeId(app), manager.getThemePackage());

        ThemeFixtures.installGlassTheme();
        // Only after the fixture theme is installed does setTheme switch away from the default.
        manager.setTheme(ThemeFixtures.GLASS, 0);
        assertFalse(manager.isDefaultTheme());
        assertEquals("glass", manager.getThemeName());
        manager.clearTheme();
        assertTrue(manager.isDefaultTheme());
    }

    @Test
    public void zipThemeNamedByItsPathHasANameToo() throws Exception {
        // createTempDirectory gives a new, unique directory, so the zip written below never lands
        // on an earlier file.
        java.io.File dir = java.nio.file.Files.createTempDirectory("zip").toFile();
        // A theme given by file path, with second argument 1 instead of 0, takes effect; its name
        // comes back as the empty string rather than null, and getIcon still yields a bitmap.
        manager.setTheme(ThemeFixtures.writeZipTheme(dir, "Zipped").getPath(), 1);
        assertFalse(manager.isDefaultTheme());
        assertEquals("", manager.getThemeName());
        Bitmap thumb = manager.getIcon(23);
        assertNotNull(thumb);
    }

    @Test
    public void onlyVersionedThemePackagesAreListed() {
        ThemeFixtures.installGlassTheme();
        // Gives the installed glass package the version name beta; the scan below must then report
        // only the base theme.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(ThemeFixtures.GLASS).versionName = "beta";
        final ArrayList<String> found = new ArrayList<String>();
        // Each ThemeInfo passed to onThemeFound is collected by package name, and onProgress is
        // ignored.
        ThemeScanner.notifyThemes(app, false, new ScanCallback() {
            public void onProgress(int percent) {
            }

            public void onThemeFound(ThemeInfo info) {
                found.add(info.packageName);
            }
        });
        assertEquals("[" + ThemeScanner.getBaseThemeId(app) + "]", found.toString());
        // A package outside the theme name space is not loaded as a theme.
        assertNull(ThemeScanner.loadThemeInfo(app, "com.example.mail"));
    }
}
