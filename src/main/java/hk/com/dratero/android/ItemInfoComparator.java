/*
 * Comparator that casts both arguments to ItemInfo and delegates ordering to
 * ItemInfo.compareItems; an argument that is not an ItemInfo throws ClassCastException.
 */
package hk.com.dratero.android;

import java.util.Comparator;

final class ItemInfoComparator implements Comparator {

    public int compareItems(ItemInfo item1, ItemInfo item2) {
        return ItemInfo.compareItems(item1, item2);
    }

    @Override
    public int compare(Object first, Object second) {
        return compareItems((ItemInfo)first, (ItemInfo)second);
    }
}
