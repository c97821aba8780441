/*
 * App sorter that orders items by ascending score.
 */
package hk.com.dratero.android;

import android.content.Context;

public class ValueComparator extends AbstractAppSorter {

    @Override
    protected int compare(Context context, final SortableItem left, final SortableItem right) {
        // For example, scores 2.5 and 3 give -1. Comparing the sign, instead of casting the
        // difference to int, keeps 0.5 from becoming 0.
        double diff = left.getScore(context) - right.getScore(context);
        return diff > 0 ? 1 : (diff < 0 ? -1 : 0);
    }

    public ValueComparator(Context context) {
        super(context);
    }
}
