/*
 * Holds one icon's appearance options (source image path, icon name id, rule value and the cover,
 * shadow and cutFillet flags) and moves them to and from an IconRule. Copies are shallow
 * field-by-field clones made through Object.clone.
 */
package hk.com.dratero.android;

import cn.belrotor.lib.IconRule;

public class IconSettings implements Cloneable {
    /**
     * the original image path
     */
    public String originPath;
    public int iconName;
    public int iconRule;
    public boolean hasCover;
    public boolean hasShadow;
    public boolean cutFillet;
    
    public IconSettings() {
        originPath = null;
        iconName = 0;
        // Default rule value is 3; the other fields start null, zero or false.
        iconRule = 3;
        hasCover = false;
        hasShadow = false;
        cutFillet = false;       
    }
    
    @Override
    public Object clone() {
        return copy();
    }
    
    /**
     * Since the class implements Cloneable the catch should not run; if it did, null would be
     * returned.
     */
    public IconSettings copy() {
        IconSettings iconSettings = null;
        try {
            iconSettings = (IconSettings) super.clone();
        } catch (CloneNotSupportedException e) {
        }
        return iconSettings;
    }
    
    /**
     * Copies five fields from the rule onto an existing settings object; originPath is left as it
     * was.
     */
    public static void copyFromRule(IconRule iconRule, IconSettings iconSetting) {
        iconSetting.iconName = iconRule.getIconName();
        iconSetting.iconRule = iconRule.getIconRule();
        iconSetting.hasCover = iconRule.hasCover();
        iconSetting.hasShadow = iconRule.hasShadow();
        iconSetting.cutFillet = iconRule.isCutFillet();
    }

    /**
     * Writes the same five fields back onto the rule, passing 0xff as the second argument of
     * setIconRule.
     */
    public static void applyToRule(IconSettings iconSetting, IconRule iconRule) {
        iconRule.setIconName(iconSetting.iconName);
        iconRule.setIconRule(iconSetting.iconRule, 0xff);
        iconRule.setCutFillet(iconSetting.cutFillet);
        iconRule.setHasShadow(iconSetting.hasShadow);
        iconRule.setHasCover(iconSetting.hasCover);
    }
}
