package hk.com.dratero.android.cache;

import hk.com.dratero.android.ItemInfo;

class AtomShortcutTraversalMatcher
    implements ItemMatcher
{
    /**
     * Shortcuts; hidden ones only when asked for.
     */
    @Override
    public boolean accepts(ItemInfo iteminfo)
    {
        return includeHidden || !owner.isFloatingItem(iteminfo);
    }

    final ItemManager owner;
    final boolean includeHidden;

    AtomShortcutTraversalMatcher(ItemManager itememanager, boolean includeHidden)
    {
        owner = itememanager;
        this.includeHidden = includeHidden;
    }
}
