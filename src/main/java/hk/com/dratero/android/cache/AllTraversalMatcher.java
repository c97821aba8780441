/*
 * Accepts an item exactly when the owning ItemManager's isFloatingItem reports false for it; type,
 * container and screen are not checked here.
 */
package hk.com.dratero.android.cache;

import hk.com.dratero.android.ItemInfo;

class AllTraversalMatcher
    implements ItemMatcher
{
    /**
     * Every item but the hidden ones.
     */
    @Override
    public boolean accepts(ItemInfo iteminfo)
    {
        return !owner.isFloatingItem(iteminfo);
    }

    final ItemManager owner;

    AllTraversalMatcher(ItemManager itememanager)
    {
        owner = itememanager;
    }
}
