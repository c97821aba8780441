/*
 * Accepts an item only when the owning ItemManager's isFloatingItem reports true for it.
 */
package hk.com.dratero.android.cache;

import hk.com.dratero.android.ItemInfo;

class ItemValidFilter
    implements ItemMatcher
{

    @Override
    public boolean accepts(ItemInfo iteminfo)
    {
        return owner.isFloatingItem(iteminfo);
    }

    final ItemManager owner;

    ItemValidFilter(ItemManager itememanager)
    {
        owner = itememanager;
    }
}
