/*
 * Sorts ItemInfo entries in reading order as a raw Comparator, with the top row first and left to
 * right within a row, so (x2, y1) comes before (x0, y2).
 */
package hk.com.dratero.android.garden;

import hk.com.dratero.android.ItemInfo;

import java.util.Comparator;

class ItemPositionComparator implements Comparator {
    final GardenView view;

    ItemPositionComparator(GardenView view) {
        this.view = view;
    }

    @Override
    public int compare(Object o1, Object o2) {
        // Both arguments must be ItemInfo, or the cast throws ClassCastException.
        return comparePosition((ItemInfo)o1, (ItemInfo)o2);
    }

    /**
     * Orders by row (y), then column (x), ascending. Identical positions compare as 0.
     */
    public int comparePosition(ItemInfo info, ItemInfo other) {
        if(info.getCellY() > other.getCellY()) return 1;
        if(info.getCellY() < other.getCellY()) return -1;
        return info.getCellX() > other.getCellX() ? 1 : info.getCellX() < other.getCellX() ? -1 : 0;
    }
}
