/*
 * Acceptance depends only on owner.isFloatingItem returning false; nothing in this matcher checks
 * that the item is actually an app.
 */
package hk.com.dratero.android.cache;

import hk.com.dratero.android.ItemInfo;

class AppTraversalMatcher
    implements ItemMatcher
{
    /**
     * Apps that are not hidden.
     */
    @Override
    public boolean accepts(ItemInfo iteminfo)
    {
        return !owner.isFloatingItem(iteminfo);
    }

    final ItemManager owner;

    AppTraversalMatcher(ItemManager itememanager)
    {
        owner = itememanager;
    }
}
