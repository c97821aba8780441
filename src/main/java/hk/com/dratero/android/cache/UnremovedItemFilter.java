/*
 * Accepts items the owner reports as floating, unless marked removed; isRemoved is checked only
 * after isFloatingItem passes.
 */
package hk.com.dratero.android.cache;

import hk.com.dratero.android.ItemInfo;

class UnremovedItemFilter
    implements ItemMatcher
{

    @Override
    public boolean accepts(ItemInfo iteminfo)
    {
        return owner.isFloatingItem(iteminfo) && !iteminfo.isRemoved();
    }

    final ItemManager owner;

    UnremovedItemFilter(ItemManager itememanager)
    {
        owner = itememanager;
    }
}
