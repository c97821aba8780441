/*
 * Accepts items whose intent carries the LauncherApplication.dynamicIconKey int extra equal to 2;
 * a missing extra reads as 0 and is rejected.
 */
package hk.com.dratero.android.cache;

import hk.com.dratero.android.ItemInfo;
import hk.com.dratero.android.LauncherApplication;

class ExtraTypeFilter
    implements ItemMatcher
{

    @Override
    public boolean accepts(ItemInfo info)
    {
        return info.getIntent().getIntExtra(LauncherApplication.dynamicIconKey, 0) == 2;
    }

    final ItemManager owner;

    ExtraTypeFilter(ItemManager itememanager)
    {
        owner = itememanager;
    }
}
