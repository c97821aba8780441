package hk.com.dratero.android;

import android.content.Context;

/**
 * What the app sorters compare: favourites first by their order, then by last use or score.
 */
public interface SortableItem {

    public boolean isFavorite();

    public int getOrder();

    public long getLastUsed();

    public double getScore(Context context);

    public String getLabel();
}
