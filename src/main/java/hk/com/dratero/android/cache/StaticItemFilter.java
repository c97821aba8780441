/*
 * Accepts items for which the static ItemManager.isDockShortcut returns true.
 */
package hk.com.dratero.android.cache;

import hk.com.dratero.android.ItemInfo;

class StaticItemFilter
    implements ItemMatcher
{

    @Override
    public boolean accepts(ItemInfo iteminfo)
    {
        return ItemManager.isDockShortcut(iteminfo);
    }

    final ItemManager owner;

    StaticItemFilter(ItemManager itememanager)
    {
        owner = itememanager;
    }
}
