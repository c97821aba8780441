/*
 * Same type rule as the desktop predicate: icons and folders pass, every other ItemInfo and null
 * fail, and the item's position plays no part.
 */
package hk.com.dratero.android.cache;

import hk.com.dratero.android.AtomItemInfo;
import hk.com.dratero.android.FolderInfo;
import hk.com.dratero.android.ItemInfo;

class DockItemsPredicate
    implements ItemPredicate
{
    /**
     * Icons and folders, the things a page shows.
     */
    @Override
    public boolean matches(ItemInfo iteminfo)
    {
        return iteminfo instanceof AtomItemInfo || iteminfo instanceof FolderInfo;
    }

    final ItemManager owner;

    DockItemsPredicate(ItemManager itememanager)
    {
        owner = itememanager;
    }
}
