/*
 * Accepts an item only when it is an AtomItemInfo, so a traversal keeps icons and skips other item
 * kinds.
 */
package hk.com.dratero.android.cache;

import hk.com.dratero.android.AtomItemInfo;
import hk.com.dratero.android.ItemInfo;

class AtomSystemTraversalPredicate
    implements ItemPredicate
{
    /**
     * Icons only.
     */
    @Override
    public boolean matches(ItemInfo iteminfo)
    {
        // A null item also fails here, since instanceof is false for null.
        return iteminfo instanceof AtomItemInfo;
    }

    final ItemManager owner;

    AtomSystemTraversalPredicate(ItemManager itememanager)
    {
        owner = itememanager;
    }
}
