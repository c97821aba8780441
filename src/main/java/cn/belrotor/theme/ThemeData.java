package cn.belrotor.theme;

import android.content.ComponentName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * What a theme description holds once parsed: the render config, the 24 named slots (see
 * IconRenderer.iconResNames), frame names, wallpaper resources, preview images and the icons that
 * replace given components. The *Refs lists are defaults that finish() uses for the lists the
 * description left empty.
 */
class ThemeData {
    public ThemeConfig config = new ThemeConfig();
    public String[] iconRefs = new String[24];

    /** Raw resources opened as streams (wallpapers). */
    public List resourceNames = new ArrayList();
    /** Preview images. */
    public List iconList = new ArrayList();
    /** Frames (icon backgrounds). */
    public List iconNames = new ArrayList();

    public List fallbackRefs = new ArrayList();
    public List overlayRefs = new ArrayList();
    public List coverRefs = new ArrayList();

    /** Alternative icon name to the components it replaces. */
    public HashMap<String, List<ComponentName>> componentMap = new HashMap<String, List<ComponentName>>();

    /**
     * Frames fall back to fallbackRefs, wallpapers to overlayRefs, previews to coverRefs; each
     * default list is emptied once used.
     */
    public void finish() {
        if (iconNames.isEmpty())
            iconNames.addAll(fallbackRefs);
        if (resourceNames.isEmpty())
            resourceNames.addAll(overlayRefs);
        if (iconList.isEmpty())
            iconList.addAll(coverRefs);
        fallbackRefs.clear();
        overlayRefs.clear();
        coverRefs.clear();
        config.normalize();
    }

    /**
     * Valid when there is anything to draw: a slot, a frame or an alternative icon.
     */
    public boolean isValid() {
        if (!iconNames.isEmpty() || !componentMap.isEmpty())
            return true;
        for (String ref : iconRefs) {
            if (ref != null)
                return true;
        }
        return false;
    }
}
