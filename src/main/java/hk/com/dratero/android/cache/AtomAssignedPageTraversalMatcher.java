package hk.com.dratero.android.cache;

import hk.com.dratero.android.AtomItemInfo;
import hk.com.dratero.android.FolderInfo;
import hk.com.dratero.android.ItemInfo;

class AtomAssignedPageTraversalMatcher
    implements ItemMatcher
{
    /**
     * Items on the same page as the given icon; hidden ones only when asked for, folders only when their items are not walked separately.
     */
    @Override
    public boolean accepts(ItemInfo iteminfo)
    {
        if (!includeHidden && owner.isFloatingItem(iteminfo)) {
            return false;
        }
        if (traverseSubtree && iteminfo instanceof FolderInfo) {
            return false;
        }
        return info != null && iteminfo.getContainer() == info.getContainer()
                && iteminfo.getScreen() == info.getScreen();
    }

    final ItemManager owner;
    final boolean includeHidden;
    final boolean traverseSubtree;
    final AtomItemInfo info;

    AtomAssignedPageTraversalMatcher(ItemManager itememanager, boolean includeHidden, boolean traverseSubtree, AtomItemInfo info)
    {
        owner = itememanager;
        this.includeHidden = includeHidden;
        this.traverseSubtree = traverseSubtree;
        this.info = info;
    }
}
