/*
 * Returns true for any argument without reading it, null included, so this predicate never narrows
 * a result on its own.
 */
package hk.com.dratero.android.cache;

import hk.com.dratero.android.ItemInfo;

class AllItemsListPredicate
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

    AllItemsListPredicate(ItemManager itememanager)
    {
        owner = itememanager;
    }
}
