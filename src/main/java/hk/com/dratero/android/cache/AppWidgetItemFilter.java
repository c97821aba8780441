/*
 * Item predicate that accepts only LauncherAppWidgetInfo instances; a null item fails the
 * instanceof test and is rejected.
 */
package hk.com.dratero.android.cache;

import hk.com.dratero.android.ItemInfo;
import hk.com.dratero.android.LauncherAppWidgetInfo;

class AppWidgetItemFilter
    implements ItemPredicate
{

    @Override
    public boolean matches(ItemInfo iteminfo)
    {
        return iteminfo instanceof LauncherAppWidgetInfo;
    }

    final ItemManager owner;

    AppWidgetItemFilter(ItemManager itememanager)
    {
        owner = itememanager;
    }
}
