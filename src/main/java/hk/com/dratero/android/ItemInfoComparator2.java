package hk.com.dratero.android;

import java.util.Comparator;

class ItemInfoComparator2 implements Comparator {
    final LoaderTask owner;

    ItemInfoComparator2(LoaderTask loadertask) {
        owner = loadertask;
    }

    @Override
    public int compare(Object obj, Object obj1) {
        return compareItems((ItemInfo) obj, (ItemInfo) obj1);
    }

    // Items in the desktop container (-100) come first and are ordered among themselves
    public int compareItems(ItemInfo iteminfo, ItemInfo iteminfo1) {
        // Orders desktop items by row, then by column; for example, the cell at x=2, y=1 sorts
        // before x=0, y=3.
        if (iteminfo.getContainer() == -100L && iteminfo1.getContainer() == -100L)
            if (iteminfo.getCellY() > iteminfo1.getCellY())
                return 1;
            else if (iteminfo.getCellY() == iteminfo1.getCellY())
                return iteminfo.getCellX() < iteminfo1.getCellX() ? -1 : (iteminfo.getCellX() == iteminfo1.getCellX() ? 0 : 1);
            else
                return -1;
        else if (iteminfo.getContainer() == -100L)
            return -1;
        else if (iteminfo1.getContainer() == -100L)
            return 1;
        else
            return 0;
    }
}
