/*
 * Filters items through the owning ItemManager: an item passes whenever its isFloatingItem returns
 * false.
 */
package hk.com.dratero.android.cache;

import hk.com.dratero.android.ItemInfo;

class VisibleFoldersMatcher
    implements ItemMatcher
{
    /**
     * Folders on the pages, not hidden ones.
     */
    @Override
    public boolean accepts(ItemInfo iteminfo)
    {
        return !owner.isFloatingItem(iteminfo);
    }

    final ItemManager owner;

    VisibleFoldersMatcher(ItemManager itememanager)
    {
        owner = itememanager;
    }
}
