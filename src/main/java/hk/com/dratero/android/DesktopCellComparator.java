/*
 * Comparator that sorts loaded items so desktop items come first, in reading order by row and then
 * by column.
 */
package hk.com.dratero.android;

import java.util.Comparator;

class DesktopCellComparator implements Comparator {
    final LoaderTask owner;

    DesktopCellComparator(LoaderTask owner) {
        this.owner = owner;
    }

    @Override
    public int compare(Object first, Object second) {
        // Casts without checking, so any element that is not an ItemInfo throws
        // ClassCastException.
        return compareItems((ItemInfo) first, (ItemInfo) second);
    }

    // Items in the desktop container (-100) come first and are ordered among themselves
    public int compareItems(ItemInfo first, ItemInfo second) {
        // For example, desktop cells (x=3,y=0) and (x=0,y=1) compare as -1 because row 0 comes
        // first. Any two non-desktop items compare as 0.
        if (first.getContainer() == -100L && second.getContainer() == -100L)
            if (first.getCellY() > second.getCellY())
                return 1;
            else if (first.getCellY() == second.getCellY())
                return first.getCellX() < second.getCellX() ? -1 : (first.getCellX() == second.getCellX() ? 0 : 1);
            else
                return -1;
        else if (first.getContainer() == -100L)
            return -1;
        else if (second.getContainer() == -100L)
            return 1;
        else
            return 0;
    }
}
