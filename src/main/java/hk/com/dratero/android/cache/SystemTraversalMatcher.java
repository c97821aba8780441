/*
 * Accepts an item only if it is an AtomItemInfo with a non-null intent whose component passes
 * ItemManager.isSystemComponent.
 */
package hk.com.dratero.android.cache;

import hk.com.dratero.android.AtomItemInfo;
import hk.com.dratero.android.ItemInfo;

class SystemTraversalMatcher
    implements ItemMatcher
{
    /**
     * Icons of system apps.
     */
    @Override
    public boolean accepts(ItemInfo iteminfo)
    {
        // Testing the intent for null first keeps getComponent from being called on null.
        if (!(iteminfo instanceof AtomItemInfo) || iteminfo.getIntent() == null) {
            return false;
        }
        return ItemManager.isSystemComponent(iteminfo.getIntent().getComponent());
    }

    final ItemManager owner;

    SystemTraversalMatcher(ItemManager itememanager)
    {
        owner = itememanager;
    }
}
