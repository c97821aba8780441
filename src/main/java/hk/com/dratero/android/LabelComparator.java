package hk.com.dratero.android;

import java.util.Comparator;

/**
 * Orders items by label with the model's collator; a missing label sorts as "".
 */
class LabelComparator implements Comparator {

    @Override
    public int compare(Object lhs, Object rhs) {
        String a = ((ItemInfo) lhs).getLabel();
        String b = ((ItemInfo) rhs).getLabel();
        return LauncherModel.collator.compare(a == null ? "" : a, b == null ? "" : b);
    }
}
