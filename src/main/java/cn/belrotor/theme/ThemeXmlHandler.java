/*
 * Builds a ThemeData as SAX events arrive: attributes of the theme element are written into the
 * config by reflection, slot, frame, resource and preview elements add references, and an icon
 * element collects the component elements nested in it. The components field is the one piece of
 * state that startElement and endElement share; it is set when an icon opens and cleared when it
 * closes.
 */
package cn.belrotor.theme;

import android.content.ComponentName;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * SAX handler for a theme description:
 * <pre>
 * &lt;theme maskRef="@string/theme_name" scaleMode="3" hasShadow="true" ...&gt;  (ThemeConfig fields)
 *   &lt;slot name="icbk_glass_cover" src="@drawable/icbk_glass_cover"/&gt;  (name from iconResNames)
 *   &lt;frame src="icbk_color_01"/&gt;
 *   &lt;resource src="@raw/wallpaper_cleanui"/&gt;
 *   &lt;preview src="@raw/thumbnail"/&gt;
 *   &lt;icon src="@drawable/browser"&gt;&lt;component name="pkg/.Activity"/&gt;&lt;/icon&gt;
 * &lt;/theme&gt;
 * </pre>
 * Colors are "#AARRGGBB" or numbers, bounds "left,top,right,bottom" as fractions, paddingRect the
 * same in pixels. Unknown elements and attributes are ignored.
 */
class ThemeXmlHandler extends DefaultHandler {
    /**
     * The ThemeData every element is written into; the caller reads it after parsing.
     */
    private final ThemeData data;
    /**
     * The component list of the icon element being parsed, or null outside one.
     */
    private List<ComponentName> components;

    public ThemeXmlHandler(ThemeData data) {
        this.data = data;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attrs) {
        // Uses the local name when the parser gives one, such as a namespace-aware parser, and the
        // qualified name otherwise.
        String tag = localName != null && localName.length() > 0 ? localName : qName;
        String src = attrs.getValue("src");
        if ("theme".equals(tag)) {
            for (int i = 0; i < attrs.getLength(); i++) {
                String name = attrs.getLocalName(i);
                if (name == null || name.length() == 0)
                    name = attrs.getQName(i);
                // Each attribute name is tried as a public ThemeConfig field; setConfig skips
                // names that match no field.
                setConfig(name, attrs.getValue(i));
            }
        } else if ("slot".equals(tag)) {
            String name = attrs.getValue("name");
            // The name is checked against every slot name, so an unknown name sets nothing, and a
            // slot with no src stores null in that slot.
            for (int i = 0; i < IconRenderer.iconResNames.length; i++) {
                if (IconRenderer.iconResNames[i].equals(name))
                    data.iconRefs[i] = src;
            }
        } else if ("frame".equals(tag)) {
            if (src != null)
                data.iconNames.add(src);
        } else if ("resource".equals(tag)) {
            if (src != null)
                data.resourceNames.add(src);
        } else if ("preview".equals(tag)) {
            if (src != null)
                data.iconList.add(src);
        } else if ("icon".equals(tag)) {
            // A new list is started even without src, so its component children are still parsed
            // but kept nowhere.
            components = new ArrayList<ComponentName>();
            // A repeated src replaces the earlier icon's list in the map.
            if (src != null)
                data.componentMap.put(src, components);
        } else if ("component".equals(tag)) {
            // A missing name becomes the text "null", which has no '/' and so unflattens to null
            // and is skipped.
            ComponentName cn = ComponentName.unflattenFromString(String.valueOf(attrs.getValue("name")));
            // Components outside an icon element are dropped, as components is null there.
            if (cn != null && components != null)
                components.add(cn);
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        String tag = localName != null && localName.length() > 0 ? localName : qName;
        // Ends collection so that component elements after this icon are ignored.
        if ("icon".equals(tag))
            components = null;
    }

    /**
     * Converts the text by the field's declared type; a type not listed here leaves the field
     * untouched.
     */
    private void setConfig(String name, String value) {
        try {
            Field f = ThemeConfig.class.getField(name);
            Class<?> t = f.getType();
            if (t == String.class) {
                f.set(data.config, value);
            } else if (t == int.class) {
                // Text starting with '#' is a color such as "#FF336699"; other text goes through
                // Long.decode, which takes decimal, 0x hex and leading-0 octal, and is cut to int,
                // so "0xFF000000" stores a negative int.
                f.setInt(data.config, value.startsWith("#") ? Color.parseColor(value) : Long.decode(value).intValue());
            } else if (t == float.class) {
                f.setFloat(data.config, Float.parseFloat(value));
            } else if (t == boolean.class) {
                // Any text other than "true", in any case, gives false.
                f.setBoolean(data.config, Boolean.parseBoolean(value));
            } else if (t == RectF.class) {
                float[] v = numbers(value);
                // Missing numbers stay 0: "0.1,0.2" gives RectF(0.1, 0.2, 0, 0).
                f.set(data.config, new RectF(v[0], v[1], v[2], v[3]));
            } else if (t == Rect.class) {
                float[] v = numbers(value);
                // The casts cut fractions toward zero: "1.9,2,3,4" gives Rect(1, 2, 3, 4).
                f.set(data.config, new Rect((int) v[0], (int) v[1], (int) v[2], (int) v[3]));
            }
        } catch (NoSuchFieldException e) {
            // not a config attribute
        } catch (Exception e) {
            // A bad value, such as an unparsable number, is printed and leaves the field as it
            // was.
            e.printStackTrace();
        }
    }

    private static float[] numbers(String value) {
        // Parts after the fourth are ignored; an empty part throws NumberFormatException, which
        // setConfig catches.
        String[] parts = value.split(",");
        float[] v = new float[4];
        for (int i = 0; i < 4 && i < parts.length; i++)
            v[i] = Float.parseFloat(parts[i].trim());
        return v;
    }
}
