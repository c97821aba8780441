package hk.com.dratero.android.cache;

import hk.com.dratero.android.ItemInfo;

class AtomAppTraversalMatcher
    implements ItemMatcher
{
    /**
     * Apps; hidden ones only when asked for.
     */
    @Override
    public boolean accepts(ItemInfo iteminfo)
    {
        return includeHidden || !owner.isFloatingItem(iteminfo);
    }

    final ItemManager owner;
    final boolean includeHidden;

    AtomAppTraversalMatcher(ItemManager itememanager, boolean includeHidden)
    {
        owner = itememanager;
        this.includeHidden = includeHidden;
    }
}
