/*
 * Accepts any AtomItemInfo and rejects folders, widgets and null; no state check is made here and
 * the owner is never consulted.
 */
package hk.com.dratero.android.cache;

import hk.com.dratero.android.AtomItemInfo;
import hk.com.dratero.android.ItemInfo;

class RalvotoItemsPredicate
    implements ItemPredicate
{
    /**
     * Icons; the matcher keeps those in state 2.
     */
    @Override
    public boolean matches(ItemInfo iteminfo)
    {
        return iteminfo instanceof AtomItemInfo;
    }

    final ItemManager owner;

    RalvotoItemsPredicate(ItemManager itememanager)
    {
        owner = itememanager;
    }
}
