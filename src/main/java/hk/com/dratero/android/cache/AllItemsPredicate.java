/*
 * Matches unconditionally, even for null; any narrowing has to come from whatever is applied
 * alongside it, since nothing here inspects the item.
 */
package hk.com.dratero.android.cache;

import hk.com.dratero.android.ItemInfo;

class AllItemsPredicate
    implements ItemPredicate
{
    /**
     * Every kind of item.
     */
    @Override
    public boolean matches(ItemInfo iteminfo)
    {
        return true;
    }

    final ItemManager owner;

    AllItemsPredicate(ItemManager itememanager)
    {
        owner = itememanager;
    }
}
