package hk.com.dratero.android;

import java.util.Comparator;

/**
 * The task strip's order: the most recently started app first.
 */
class AtomItemComparator implements Comparator {
    @Override
    public int compare(Object lhs, Object rhs) {
        long a = ((ItemInfo) lhs).getTaskbarOrder();
        long b = ((ItemInfo) rhs).getTaskbarOrder();
        return a > b ? -1 : (a == b ? 0 : 1);
    }
}
