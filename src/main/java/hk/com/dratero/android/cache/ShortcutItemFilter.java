/*
 * Item predicate that accepts only ShortcutInfo instances; null and other item types are rejected.
 */
package hk.com.dratero.android.cache;

import hk.com.dratero.android.ItemInfo;
import hk.com.dratero.android.ShortcutInfo;

class ShortcutItemFilter
    implements ItemPredicate
{

    @Override
    public boolean matches(ItemInfo iteminfo)
    {
        return iteminfo instanceof ShortcutInfo;
    }

    final ItemManager owner;

    ShortcutItemFilter(ItemManager itememanager)
    {
        owner = itememanager;
    }
}
