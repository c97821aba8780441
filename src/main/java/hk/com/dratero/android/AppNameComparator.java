package hk.com.dratero.android;

import java.util.Comparator;

/**
 * Hands each pair to the sorter's compare with the sorter's context.
 */
class AppNameComparator implements Comparator {

    final AbstractAppSorter sorter;

    AppNameComparator(AbstractAppSorter sorter) {
        this.sorter = sorter;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return sorter.compare(sorter.context, (SortableItem) lhs, (SortableItem) rhs);
    }
}
