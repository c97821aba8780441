/*
 * Displays one StatusBarIcon: set keeps a copy, resolves the drawable through getIcon, and applies
 * the icon's level, description and visibility.
 */
package mobi.ralvoto.statusbar;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Shows the drawable of one StatusBarIcon, loaded from the icon's package.
 */
public class StatusBarIconView extends ImageView {
    private final String slot;
    private StatusBarIcon icon;

    public StatusBarIconView(Context context, String slot, AttributeSet attrs) {
        super(context, attrs);
        this.slot = slot;
        setScaleType(ScaleType.CENTER_INSIDE);
    }

    public void set(StatusBarIcon icon) {
        // The copy, used only by toString, is unaffected by later changes to the caller's icon.
        this.icon = icon.copy();
        Drawable d = getIcon(getContext(), icon);
        setImageDrawable(d);
        if (d != null) {
            setImageLevel(icon.iconLevel);
        }
        setContentDescription(icon.contentDescription);
        // GONE rather than INVISIBLE, so a hidden icon takes no space.
        setVisibility(icon.visible ? VISIBLE : GONE);
    }

    /**
     * Returns null when the package or the drawable cannot be found.
     */
    public static Drawable getIcon(Context context, StatusBarIcon icon) {
        Resources r = null;
        // A null package or this app's own package reads from local resources; any other package
        // needs its resources looked up, and an unknown one yields null.
        if (icon.iconPackage != null && !icon.iconPackage.equals(context.getPackageName())) {
            try {
                r = context.getPackageManager().getResourcesForApplication(icon.iconPackage);
            } catch (PackageManager.NameNotFoundException e) {
                return null;
            }
        } else {
            r = context.getResources();
        }
        if (icon.iconId == 0) {
            return null;
        }
        try {
            return r.getDrawable(icon.iconId);
        } catch (RuntimeException e) {
            return null;
        }
    }

    @Override
    public String toString() {
        return "StatusBarIconView(slot=" + slot + " icon=" + icon + ")";
    }
}
