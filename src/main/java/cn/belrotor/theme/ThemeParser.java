package cn.belrotor.theme;

import android.content.ComponentName;
import android.content.res.Resources;

import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

class ThemeParser {
    static final String TAG = ThemeParser.class.getName();

    static final String[] themeNames = new String[]{
        "default", 
        "full", 
        "middle", 
        "ralvoto",
        "custom",
        "ralvoto_no_ratio",
    };

    /**
     * Each entry indexes IconRenderer.appComponents and is paired by position with iconNames in
     * applyDefaults, so the two arrays must stay aligned.
     */
    private static final int[] componentIndices = {
        12, // music
        11, // message
        6, // dial
        4, // contact
        0, // browser
        15, // settings
        8, // gallery
        3, // camera
        1, // calculator
        7, // email
        10, // market
        9, // map
        5,  // desk clock
    };

    /**
     * Slots of ThemeData.iconRefs, filled from the last names in iconNames.
     */
    private static final int[] optionalIndices = {
        23,
        3,
        22,
    };

    private static final String[] iconNames = {
        "music",
        "moxiu_sms",
        "moxiu_phone",
        "contacts",
        "moxiu_browser",
        "settings",
        "gallery",
        "camera",
        "calculator",
        "gmail",
        "market",
        "google_maps",
        "alarm_clock",
        "filemanager",
        "moxiu_sense",
        "qq",
        "weibo",
        "weixin",
        "moxiu_preview",
        "wallpaper",
        "moxiu_preview_thumb",
        "moxiu_pressed_background",
        "moxiu_all_apps_layout_bg",
        "moxiu_mainmenu_icon_background",
    };

    /**
     * Parses a theme xml document with SAX.
     * 
     * @param in input stream pointing to an xml document containing theme
     *            configuration
     * @param out an empty object to receive theme manifest properties
     * @return true if successful
     */
    protected static boolean parseTheme(InputStream in, ThemeData out) {
        // Any exception, from parser setup or malformed XML, yields false. finish runs only after
        // a complete parse.
        boolean result = true;
        SAXParserFactory factory = SAXParserFactory.newInstance();
        try {
            SAXParser xmlParser = factory.newSAXParser();
            ThemeXmlHandler handler = new ThemeXmlHandler(out);
            xmlParser.parse(in, handler);
            out.finish();
        } catch (Exception e) {
            result = false;
            e.printStackTrace();
        }
        return result;
    }

    /**
     * For cases where a non-standard theme is provided but does not conform to
     * the basic minimal specification for discovery.
     * 
     * @param pkg package of the custom theme.
     */
    protected static void applyDefaults(String pkg, Resources r, ThemeData out) {
        String ref;
        int nameId;

        if (r != null) {
            // The theme name string, when present, is stored in config.maskRef.
            nameId = r.getIdentifier("moxiu_theme_name", "string", pkg);
            if (nameId != 0) {
                out.config.maskRef = r.getString(nameId);
            }
        }

        int count = iconNames.length;
        // The last of the 24 names is the fallback reference.
        out.fallbackRefs.add("@drawable/" + iconNames[count - 1]);

        int optionalCount = optionalIndices.length;
        for (int j = 0; j < optionalCount; j++) {
            // With 24 names and 3 optional slots, j = 0..2 reads iconNames[20..22] into
            // iconRefs[23], [3] and [22].
            out.iconRefs[optionalIndices[j]] = "@drawable/" + iconNames[count - optionalCount + j - 1];
        }

        // iconIdx is 20, so the overlay uses iconNames[19] and the cover uses iconNames[18].
        int iconIdx = count - optionalCount - 1;
        out.overlayRefs.add("@drawable/" + iconNames[iconIdx - 1]);
        ref = "@drawable/" + iconNames[iconIdx - 2];
        out.coverRefs.add(ref);

        // iconRefs[23] was set just above, so this turns on whether iconNames[20] exists as a
        // drawable. If it does not, slot 23 takes the cover reference when iconNames[18] exists,
        // otherwise null.
        if (out.iconRefs[23] != null && r != null && r.getIdentifier(iconNames[iconIdx], "drawable", pkg) == 0) {
            iconIdx -= 2;
            out.iconRefs[23] = r.getIdentifier(iconNames[iconIdx], "drawable", pkg) != 0 ? ref : null;
        }

        // map the default icon names to their components
        for (int j = 0; j < componentIndices.length; j++) {
            // Pairs iconNames[j] with appComponents[componentIndices[j]], so j = 0 maps "music" to
            // entry 12. Only the first 13 names get a component.
            ref = "@drawable/" + iconNames[j];
            String cmp = IconRenderer.appComponents[componentIndices[j]];
            ArrayList<ComponentName> names = new ArrayList<ComponentName>(1);
            names.add(ComponentName.unflattenFromString(cmp));
            out.componentMap.put(ref, names);
        }

        out.finish();
    }

    /**
     * Reads the theme name and loads the default mapping.
     * 
     * @param pkg package of the custom theme.
     */
    protected static void loadThemeConfig(String pkg, Resources r, ThemeData out) {
        if (r != null) {
            int nameId = r.getIdentifier("theme_name", "string", pkg);
            if (nameId != 0) {
                out.config.maskRef = r.getString(nameId);
            }
        }

        applyDefaults(pkg, r, out);
    }

    /**
     * Loads package specific custom theme data.
     * 
     * @param pkg package of the custom theme.
     * @param out an empty object to receive theme data.
     */
    protected static void loadCustomTheme( String pkg, Resources r, ThemeData out ) {
        ThemeIconLoader.loadIcons(pkg, r, out);
    }
}
