/*
 * Keeps an icon whose intent component is not a system component per
 * ItemManager.isSystemComponent; a missing intent is rejected before it is dereferenced, and
 * unlike the Atom variant there is no hidden-item check, so hidden icons can pass.
 */
package hk.com.dratero.android.cache;

import hk.com.dratero.android.AtomItemInfo;
import hk.com.dratero.android.ItemInfo;

class NonSystemTraversalMatcher
    implements ItemMatcher
{
    /**
     * Icons of apps that are not system apps.
     */
    @Override
    public boolean accepts(ItemInfo iteminfo)
    {
        if (!(iteminfo instanceof AtomItemInfo) || iteminfo.getIntent() == null) {
            return false;
        }
        return !ItemManager.isSystemComponent(iteminfo.getIntent().getComponent());
    }

    final ItemManager owner;

    NonSystemTraversalMatcher(ItemManager itememanager)
    {
        owner = itememanager;
    }
}
