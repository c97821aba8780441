/*
 * Sorts each loaded list in place when the list-loaded callback fires, using an AppNameComparator
 * given this sorter; subclasses define compare over two sortable items and a context.
 */
package hk.com.dratero.android;

import android.content.Context;

import java.util.Collections;
import java.util.List;

public abstract class AbstractAppSorter implements ListCallback {

    Context context;

    public AbstractAppSorter(Context context)
    {
        this.context = context;
    }

    @Override
    public void onListLoaded(List list)
    {
        Collections.sort(list, new AppNameComparator(this));
    }

    protected abstract int compare(Context context, SortableItem first,
            SortableItem second);
}
