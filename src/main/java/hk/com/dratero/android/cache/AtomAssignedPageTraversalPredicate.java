/*
 * Chooses between two type filters through the traverseSubtree flag set at construction.
 */
package hk.com.dratero.android.cache;

import hk.com.dratero.android.AtomItemInfo;
import hk.com.dratero.android.FolderInfo;
import hk.com.dratero.android.ItemInfo;

class AtomAssignedPageTraversalPredicate
    implements ItemPredicate
{
    /**
     * Icons, and folders too unless the walk goes into them (traverseSubtree).
     */
    @Override
    public boolean matches(ItemInfo iteminfo)
    {
        // With traverseSubtree false, icons and folders both pass; with it true, only AtomItemInfo
        // passes and a FolderInfo item itself is rejected.
        return iteminfo instanceof AtomItemInfo
                || (!traverseSubtree && iteminfo instanceof FolderInfo);
    }

    final ItemManager owner;
    final boolean traverseSubtree;

    AtomAssignedPageTraversalPredicate(ItemManager itememanager, boolean traverseSubtree)
    {
        owner = itememanager;
        this.traverseSubtree = traverseSubtree;
    }
}
