/*
 * Item predicate that accepts ShortcutInfo or CustomShortcutInfo instances; null and other types
 * fail both instanceof tests and are rejected.
 */
package hk.com.dratero.android.cache;

import hk.com.dratero.android.CustomShortcutInfo;
import hk.com.dratero.android.ItemInfo;
import hk.com.dratero.android.ShortcutInfo;

class ShortcutOrCustomFilter
    implements ItemPredicate
{

    @Override
    public boolean matches(ItemInfo iteminfo)
    {
        return (iteminfo instanceof ShortcutInfo) || (iteminfo instanceof CustomShortcutInfo);
    }

    final ItemManager owner;

    ShortcutOrCustomFilter(ItemManager itememanager)
    {
        owner = itememanager;
    }
}
