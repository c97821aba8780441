/*
 * Holds the settings for an icon theme as public fields with defaults, such as icon size, shadow,
 * scaling, label and overlay values. A new config can be built empty or as a copy of another, and
 * copyFrom gives the copy its own bounds and padding rectangles. normalize completes bounds whose
 * right or bottom is unset, and resolveStrings replaces @string references in four reference
 * fields with text from the theme package.
 */
package cn.belrotor.theme;

import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.RectF;

public class ThemeConfig {
    public String titleRef;
    public String backgroundRef;
    public String foregroundRef;
    public String maskRef;
    public String frameRef;
    public String shadowRef;

    public int iconWidth = -1;
    public int textColor = 0xFF000000;
    public float shadowRadius = 0.0f;
    public float shadowScale = 1.5f;
    public float shadowOffset = 0.5f;
    public int shadowColor = 0x80333333;
    public int scaleMode = 4;
    public float scale = 0.65f;

    /**
     * Both rectangle defaults are null, so a new config has no bounds or padding rectangle until
     * one is assigned.
     */
    public static final RectF defaultRect = null;
    public RectF bounds = defaultRect;
    public float opacity = 1.0f;
    public float padding = 0.05f;
    public static final Rect defaultPadding = null;
    public Rect paddingRect = defaultPadding;
    public boolean roundCorners = false;
    public boolean grayscale = false;

    public float cornerRadius = 0.15625f;
    public float blurRadius = 0.25f;
    public int overlayColor = 0xFFFFFFFF;

    public float labelSize = 0.5f;
    /**
     * 13f makes this float division, giving 0.8125 rather than integer zero.
     */
    public float labelScale = 13f / 16f;
    public int labelColor = 0xFF333333;
    public String fontPath = "fonts/HelveticaNeueLTPro-Th.otf";
    public boolean showLabel = true;
    public int labelGravity = 0;

    public boolean hasShadow = false;
    public boolean tinted = false;

    public ThemeConfig() {
    }

    /**
     * copyFrom overwrites every field, so nothing from the defaults survives; a null copy throws.
     */
    public ThemeConfig(ThemeConfig copy) {
        copyFrom(copy);
    }

    /**
     * If the bounds hold no valid right/bottom, sizes them by the scale.
     * 
     * @return always true
     */
    public boolean normalize() {
        if (bounds != null) {
            // Either side below -1 resets both edges from scale, e.g. left 0.1, top 0.2, right -2
            // gives right 0.75 and bottom 0.85 with the 0.65 default.
            if (bounds.right < -1 || bounds.bottom < -1) {
                bounds.right = bounds.left + scale;
                bounds.bottom = bounds.top + scale;
            }
        }
        return true;
    }

    public void copyFrom(ThemeConfig copy) {
        iconWidth = copy.iconWidth;
        textColor = copy.textColor;

        shadowRadius = copy.shadowRadius;
        shadowScale = copy.shadowScale;
        shadowOffset = copy.shadowOffset;
        shadowColor = copy.shadowColor;

        scaleMode = copy.scaleMode;
        scale = copy.scale;
        // Copying the rectangle stops the two configs sharing one mutable RectF; if both already
        // hold the same instance, it stays shared.
        if (copy.bounds != bounds) {
            bounds = copy.bounds == null ? null : new RectF(copy.bounds);
        }
        if (copy.paddingRect != paddingRect) {
            paddingRect = copy.paddingRect == null ? null : new Rect(copy.paddingRect);
        }
        padding = copy.padding;

        opacity = copy.opacity;
        roundCorners = copy.roundCorners;
        grayscale = copy.grayscale;

        cornerRadius = copy.cornerRadius;
        blurRadius = copy.blurRadius;
        overlayColor = copy.overlayColor;

        labelSize = copy.labelSize;
        labelScale = copy.labelScale;
        labelColor = copy.labelColor;
        fontPath = copy.fontPath;
        showLabel = copy.showLabel;
        labelGravity = copy.labelGravity;

        titleRef = copy.titleRef;
        backgroundRef = copy.backgroundRef;
        foregroundRef = copy.foregroundRef;
        maskRef = copy.maskRef;
        frameRef = copy.frameRef;
        shadowRef = copy.shadowRef;

        hasShadow = copy.hasShadow;
        tinted = copy.tinted;
    }

    /**
     * Resolves @string references in the string values.
     */
    public void resolveStrings(Resources r, String pkg) {
        // A null, non-@ or unknown reference comes back unchanged.
        backgroundRef = IconRenderer.resolveString(backgroundRef, r, pkg);
        foregroundRef = IconRenderer.resolveString(foregroundRef, r, pkg);
        maskRef = IconRenderer.resolveString(maskRef, r, pkg);
        shadowRef = IconRenderer.resolveString(shadowRef, r, pkg);
    }
}
