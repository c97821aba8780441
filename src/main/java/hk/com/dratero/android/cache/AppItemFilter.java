/*
 * Item predicate that accepts only AppItemInfo instances; a null item fails the instanceof test
 * and is rejected.
 */
package hk.com.dratero.android.cache;

import hk.com.dratero.android.AppItemInfo;
import hk.com.dratero.android.ItemInfo;

class AppItemFilter
    implements ItemPredicate
{

    @Override
    public boolean matches(ItemInfo iteminfo)
    {
        return iteminfo instanceof AppItemInfo;
    }

    final ItemManager owner;

    AppItemFilter(ItemManager itememanager)
    {
        owner = itememanager;
    }
}
