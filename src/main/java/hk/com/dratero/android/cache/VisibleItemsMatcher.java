/*
 * Accepts an item whose container is -100 and whose screen is 1 or higher; screen 0 and any other
 * container fail.
 */
package hk.com.dratero.android.cache;

import hk.com.dratero.android.ItemInfo;

class VisibleItemsMatcher
    implements ItemMatcher
{
    /**
     * Items on the desktop pages (screen 1 on).
     */
    @Override
    public boolean accepts(ItemInfo iteminfo)
    {
        return iteminfo.getContainer() == -100L && iteminfo.getScreen() >= 1;
    }

    final ItemManager owner;

    VisibleItemsMatcher(ItemManager itememanager)
    {
        owner = itememanager;
    }
}
