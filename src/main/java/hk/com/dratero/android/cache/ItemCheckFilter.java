/*
 * Accepts an item exactly when the owning ItemManager's isFloatingItem returns true for it.
 */
package hk.com.dratero.android.cache;

import hk.com.dratero.android.ItemInfo;

class ItemCheckFilter
    implements ItemMatcher
{

    @Override
    public boolean accepts(ItemInfo iteminfo)
    {
        return owner.isFloatingItem(iteminfo);
    }

    final ItemManager owner;

    ItemCheckFilter(ItemManager itememanager)
    {
        owner = itememanager;
    }
}
