/*
 * Holds one player app's label, icon, package and activity name, and orders items by label text;
 * an item with a null label sorts before any labelled one, and two unlabelled items compare equal.
 */
package hk.com.dratero.android.music.widget;

import android.graphics.Bitmap;

public final class AppItem implements Comparable {

    public CharSequence label;
    public Bitmap icon;
    public String packageName;
    public String activityName;

    AppItem() {
    }

    @Override
    public int compareTo(Object o) {
        if (o instanceof AppItem) {
            final AppItem that = (AppItem) o;
            if (null != this.label && null != that.label) {
                return this.label.toString().compareTo(that.label.toString());
            } else if (null != this.label) {
                return 1;
            } else if (null != that.label) {
                return -1;
            }
        }
        // Also reached when compared with something that is not an AppItem, which then counts as
        // equal.
        return 0;
    }

}
