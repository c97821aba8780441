/*
 * Filters on hidden state only, governed by a flag fixed at construction.
 */
package hk.com.dratero.android.cache;

import hk.com.dratero.android.ItemInfo;

class AtomAllTraversalMatcher
    implements ItemMatcher
{
    /**
     * Every icon; hidden ones only when asked for.
     */
    @Override
    public boolean accepts(ItemInfo iteminfo)
    {
        // With includeHidden true the short-circuit returns true without calling isFloatingItem,
        // so every item passes; otherwise the owner decides.
        return includeHidden || !owner.isFloatingItem(iteminfo);
    }

    final ItemManager owner;
    final boolean includeHidden;

    AtomAllTraversalMatcher(ItemManager itememanager, boolean includeHidden)
    {
        owner = itememanager;
        this.includeHidden = includeHidden;
    }
}
