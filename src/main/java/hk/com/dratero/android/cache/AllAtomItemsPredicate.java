/*
 * Keeps an item only when it is an AtomItemInfo or a subclass of it; folders, widgets and null all
 * fail the instanceof test.
 */
package hk.com.dratero.android.cache;

import hk.com.dratero.android.AtomItemInfo;
import hk.com.dratero.android.ItemInfo;

class AllAtomItemsPredicate
    implements ItemPredicate
{
    /**
     * Icons of every kind (apps, shortcuts, custom items).
     */
    @Override
    public boolean matches(ItemInfo iteminfo)
    {
        return iteminfo instanceof AtomItemInfo;
    }

    final ItemManager owner;

    AllAtomItemsPredicate(ItemManager itememanager)
    {
        owner = itememanager;
    }
}
