/*
 * Runs three checks in order and rejects at the first failure: hidden state, then type and intent,
 * then the static ItemManager.isSystemComponent on the intent's component.
 */
package hk.com.dratero.android.cache;

import hk.com.dratero.android.AtomItemInfo;
import hk.com.dratero.android.ItemInfo;

class AtomNonSystemTraversalMatcher
    implements ItemMatcher
{
    /**
     * Icons of apps that are not system apps; hidden ones only when asked for.
     */
    @Override
    public boolean accepts(ItemInfo iteminfo)
    {
        if (!includeHidden && owner.isFloatingItem(iteminfo)) {
            return false;
        }
        // The null-intent guard precedes getIntent().getComponent(), so an icon without an intent
        // is rejected instead of throwing.
        if (!(iteminfo instanceof AtomItemInfo) || iteminfo.getIntent() == null) {
            return false;
        }
        return !ItemManager.isSystemComponent(iteminfo.getIntent().getComponent());
    }

    final ItemManager owner;
    final boolean includeHidden;

    AtomNonSystemTraversalMatcher(ItemManager itememanager, boolean includeHidden)
    {
        owner = itememanager;
        this.includeHidden = includeHidden;
    }
}
