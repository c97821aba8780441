/*
 * Carries the workspace's current page through saved instance state, wrapped around the parent
 * view's own state; CREATOR lets the platform rebuild it from a parcel.
 */
package hk.com.dratero.android;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

/**
 * What the workspace keeps over a restart of the activity: its current page (-1 for none).
 */
class SavedState extends View.BaseSavedState {
    int currentPage = -1;

    SavedState(Parcelable superState) {
        super(superState);
    }

    /**
     * Reads the parent state, then the page, in the order writeToParcel writes them.
     */
    private SavedState(Parcel in) {
        super(in);
        currentPage = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeInt(currentPage);
    }

    /**
     * Required by Parcelable.
     */
    public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
        public SavedState createFromParcel(Parcel in) {
            return new SavedState(in);
        }

        public SavedState[] newArray(int size) {
            return new SavedState[size];
        }
    };
}
