package hk.com.dratero.android.cache;

import hk.com.dratero.android.ItemInfo;

class ShortcutItemsMatcher
    implements ItemMatcher
{
    /**
     * Shortcuts on the pages or in folders, not the hidden ones.
     */
    @Override
    public boolean accepts(ItemInfo iteminfo)
    {
        return !owner.isFloatingItem(iteminfo);
    }

    final ItemManager owner;

    ShortcutItemsMatcher(ItemManager itememanager)
    {
        owner = itememanager;
    }
}
