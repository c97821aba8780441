package hk.com.dratero.android.cache;

import hk.com.dratero.android.ItemInfo;

class AssignedPageTraversalMatcher
    implements ItemMatcher
{
    /**
     * Items on the same page (container and screen) as the root item.
     */
    @Override
    public boolean accepts(ItemInfo iteminfo)
    {
        return root != null && iteminfo.getContainer() == root.getContainer()
                && iteminfo.getScreen() == root.getScreen();
    }

    final ItemManager owner;
    final ItemInfo root;

    AssignedPageTraversalMatcher(ItemManager itememanager, ItemInfo root)
    {
        owner = itememanager;
        this.root = root;
    }
}
