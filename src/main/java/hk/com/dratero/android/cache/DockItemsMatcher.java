/*
 * Accepts only container -100 with screen exactly 0, the complement within that container of the
 * desktop matcher's screen 1 and up; negative screens match neither.
 */
package hk.com.dratero.android.cache;

import hk.com.dratero.android.ItemInfo;

class DockItemsMatcher
    implements ItemMatcher
{
    /**
     * Items on the dock (screen 0).
     */
    @Override
    public boolean accepts(ItemInfo iteminfo)
    {
        return iteminfo.getContainer() == -100L && iteminfo.getScreen() == 0;
    }

    final ItemManager owner;

    DockItemsMatcher(ItemManager itememanager)
    {
        owner = itememanager;
    }
}
