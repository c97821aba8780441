/*
 * Passes AtomItemInfo and FolderInfo items, subclasses included, and rejects every other ItemInfo
 * type; the test uses only the item's class.
 */
package hk.com.dratero.android.cache;

import hk.com.dratero.android.AtomItemInfo;
import hk.com.dratero.android.FolderInfo;
import hk.com.dratero.android.ItemInfo;

class SystemTraversalPredicate
    implements ItemPredicate
{
    /**
     * Icons and folders; widgets are not traversed.
     */
    @Override
    public boolean matches(ItemInfo iteminfo)
    {
        return iteminfo instanceof AtomItemInfo || iteminfo instanceof FolderInfo;
    }

    final ItemManager owner;

    SystemTraversalPredicate(ItemManager itememanager)
    {
        owner = itememanager;
    }
}
