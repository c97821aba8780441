/*
 * Holds one status bar slot's icon state and carries it across a Parcel, with copy giving a
 * separate duplicate for views to keep.
 */
package mobi.ralvoto.statusbar;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An icon of a status bar slot: the package holding the drawable, its id and level, a count and a
 * description, and whether it shows.
 */
public class StatusBarIcon implements Parcelable {
    public String iconPackage;
    public int iconId;
    public int iconLevel;
    public boolean visible = true;
    public int number;
    public CharSequence contentDescription;

    public StatusBarIcon(String iconPackage, int iconId, int iconLevel, int number, CharSequence contentDescription) {
        this.iconPackage = iconPackage;
        this.iconId = iconId;
        this.iconLevel = iconLevel;
        this.number = number;
        this.contentDescription = contentDescription;
    }

    /**
     * Fields are read in the exact order writeToParcel writes them; changing one side alone shifts
     * every later value.
     */
    public StatusBarIcon(Parcel in) {
        this.iconPackage = in.readString();
        this.iconId = in.readInt();
        this.iconLevel = in.readInt();
        this.visible = in.readInt() != 0;
        this.number = in.readInt();
        // The description comes back as a plain String, so any text styling is lost in transit.
        this.contentDescription = in.readString();
    }

    public StatusBarIcon copy() {
        StatusBarIcon that = new StatusBarIcon(iconPackage, iconId, iconLevel, number, contentDescription);
        // The constructor always sets visible to true, so the flag is copied separately.
        that.visible = visible;
        return that;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(iconPackage);
        out.writeInt(iconId);
        out.writeInt(iconLevel);
        out.writeInt(visible ? 1 : 0);
        out.writeInt(number);
        // A null description is written as null and read back as null.
        out.writeString(contentDescription == null ? null : contentDescription.toString());
    }

    public static final Parcelable.Creator CREATOR = new StatusBarIconCreator();
}
