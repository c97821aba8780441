/*
 * Filters items through the owning ItemManager: an item passes whenever its isFloatingItem returns
 * false.
 */
package hk.com.dratero.android.cache;

import hk.com.dratero.android.ItemInfo;

class ShortcutTraversalMatcher
    implements ItemMatcher
{
    /**
     * Shortcuts that are not hidden.
     */
    @Override
    public boolean accepts(ItemInfo iteminfo)
    {
        return !owner.isFloatingItem(iteminfo);
    }

    final ItemManager owner;

    ShortcutTraversalMatcher(ItemManager itememanager)
    {
        owner = itememanager;
    }
}
