/*
 * Type filter passing AtomItemInfo and FolderInfo and rejecting everything else, null included;
 * container and screen are not checked here.
 */
package hk.com.dratero.android.cache;

import hk.com.dratero.android.AtomItemInfo;
import hk.com.dratero.android.FolderInfo;
import hk.com.dratero.android.ItemInfo;

class DesktopItemsPredicate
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

    DesktopItemsPredicate(ItemManager itememanager)
    {
        owner = itememanager;
    }
}
