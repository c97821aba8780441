/*
 * Same hidden, type and null-intent checks as the non-system matcher, but an icon is kept only
 * when isSystemComponent returns true for its component.
 */
package hk.com.dratero.android.cache;

import hk.com.dratero.android.AtomItemInfo;
import hk.com.dratero.android.ItemInfo;

class AtomSystemTraversalMatcher
    implements ItemMatcher
{
    /**
     * Icons of system apps; hidden ones only when asked for.
     */
    @Override
    public boolean accepts(ItemInfo iteminfo)
    {
        if (!includeHidden && owner.isFloatingItem(iteminfo)) {
            return false;
        }
        // An icon with no intent is rejected here and in the non-system matcher alike, so it falls
        // into neither set.
        if (!(iteminfo instanceof AtomItemInfo) || iteminfo.getIntent() == null) {
            return false;
        }
        return ItemManager.isSystemComponent(iteminfo.getIntent().getComponent());
    }

    final ItemManager owner;
    final boolean includeHidden;

    AtomSystemTraversalMatcher(ItemManager itememanager, boolean includeHidden)
    {
        owner = itememanager;
        this.includeHidden = includeHidden;
    }
}
