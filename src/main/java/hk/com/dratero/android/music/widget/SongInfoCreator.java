/*
 * Rebuilds SongInfo records from a parcel. createFromParcel leaves all the reading to SongInfo's
 * Parcel constructor.
 */
package hk.com.dratero.android.music.widget;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads SongInfo records back from a parcel.
 */
class SongInfoCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel source) {
        return new SongInfo(source);
    }

    /**
     * Returns a typed SongInfo array even though the raw Creator declares Object[], so callers can
     * cast the result.
     */
    @Override
    public Object[] newArray(int size) {
        return new SongInfo[size];
    }
}
