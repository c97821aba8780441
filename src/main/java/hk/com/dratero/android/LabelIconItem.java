/*
 * Menu entry holding a label resolved from a string resource id, an optional drawable and an item
 * id, tied to its ToolAdapter.
 */
package hk.com.dratero.android;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

public class LabelIconItem {
    public final CharSequence label;
    public final Drawable icon;
    public final int itemId;
    final ToolAdapter menu;
    
    public LabelIconItem(ToolAdapter menu, Resources res, int title,
            int icon, int itemId) {
        this.menu = menu;
        this.label = res.getString(title);
        // An icon id of -1 means no icon and leaves icon null.
        if (icon != -1) {
            this.icon = res.getDrawable(icon);
        } else {
            this.icon = null;
        }
        this.itemId = itemId;
    }
}
