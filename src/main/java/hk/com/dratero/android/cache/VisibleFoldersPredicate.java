/*
 * Matches an item only when it is a FolderInfo or a subclass of it; every other item type fails.
 */
package hk.com.dratero.android.cache;

import hk.com.dratero.android.FolderInfo;
import hk.com.dratero.android.ItemInfo;

class VisibleFoldersPredicate
    implements ItemPredicate
{
    /**
     * Folders.
     */
    @Override
    public boolean matches(ItemInfo iteminfo)
    {
        return iteminfo instanceof FolderInfo;
    }

    final ItemManager owner;

    VisibleFoldersPredicate(ItemManager itememanager)
    {
        owner = itememanager;
    }
}
