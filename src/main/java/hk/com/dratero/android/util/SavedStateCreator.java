/*
 * Parcelable creator for LockPatternView.SavedState. createFromParcel rebuilds a state by passing
 * the parcel to its constructor. newArray returns a typed SavedState array of the requested size,
 * so callers can cast it.
 */
package hk.com.dratero.android.util;

import android.os.Parcel;
import android.os.Parcelable;

final class SavedStateCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel in) {
        return createState(in);
    }

    @Override
    public Object[] newArray(int size) {
        return createStateArray(size);
    }

    public LockPatternView.SavedState createState(Parcel in) {
        return new LockPatternView.SavedState(in);
    }

    public LockPatternView.SavedState[] createStateArray(int size) {
        return new LockPatternView.SavedState[size];
    }
};
