/*
 * Returns true for every AtomItemInfo, folders and widgets excluded; this predicate itself checks
 * neither container nor screen nor hidden state.
 */
package hk.com.dratero.android.cache;

import hk.com.dratero.android.AtomItemInfo;
import hk.com.dratero.android.ItemInfo;

class DockbarRestorePredicate
    implements ItemPredicate
{
    /**
     * Icons; the matcher keeps the dock shortcuts.
     */
    @Override
    public boolean matches(ItemInfo iteminfo)
    {
        return iteminfo instanceof AtomItemInfo;
    }

    final ItemManager owner;

    DockbarRestorePredicate(ItemManager itememanager)
    {
        owner = itememanager;
    }
}
