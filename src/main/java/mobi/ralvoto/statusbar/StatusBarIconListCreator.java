/*
 * Parcelable creator for StatusBarIconList: createFromParcel builds a list from the parcel through
 * createIconList, and newArray allocates a StatusBarIconList array that is returned as Object[].
 */
package mobi.ralvoto.statusbar;

import android.os.Parcel;
import android.os.Parcelable;

final class StatusBarIconListCreator implements Parcelable.Creator<Object> {

    @Override
    public Object createFromParcel(Parcel in) {
        return createIconList(in);
    }

    @Override
    public Object[] newArray(int size) {
        return newIconListArray(size);
    }

    public StatusBarIconList createIconList(Parcel in) {
        StatusBarIconList list = new StatusBarIconList(in);

        return list;
    }

    public StatusBarIconList[] newIconListArray(int size) {
        return new StatusBarIconList[size];
    }
}
