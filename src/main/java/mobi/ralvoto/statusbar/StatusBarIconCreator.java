package mobi.ralvoto.statusbar;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator for StatusBarIcon: createFromParcel and newArray delegate to typed helpers
 * that build an icon from the parcel or allocate an icon array.
 */
final class StatusBarIconCreator implements Parcelable.Creator<Object> {

    @Override
    public Object createFromParcel(Parcel in) {
        return createIcon(in);
    }

    @Override
    public Object[] newArray(int size) {
        // A StatusBarIcon array can be returned as Object[] because Java arrays are covariant.
        return newIconArray(size);
    }

    public StatusBarIcon createIcon(Parcel in) {
        StatusBarIcon icon = new StatusBarIcon(in);

        return icon;
    }

    public StatusBarIcon[] newIconArray(int size) {
        return new StatusBarIcon[size];
    }
}
