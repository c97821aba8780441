/*
 * Holds a fixed table of five named status bar slots, each paired with an optional icon, and
 * writes it to or reads it from a Parcel. findSlot maps a slot name to its index, setIcon stores
 * icon.copy() in that slot, and countIconsBefore turns a slot index into a position among filled
 * slots. A null icon entry means the slot has never been set.
 */
package mobi.ralvoto.statusbar;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

public class StatusBarIconList implements Parcelable {
	
	private String[] slotNames;
    private StatusBarIcon[] icons;
    
    public int describeContents () {
        return 0;
    }
    
    public void readFromParcel ( Parcel in ) {
        // Parcel layout: slot count, then slot strings, then icon count or -1 for a null array,
        // then for each icon a flag of 0 for null or 1 followed by the icon. A count of -1, as
        // writeStringArray writes for a null array, yields null slotNames.
        final int N = in.readInt();
        this.slotNames = readStringArray(in, N);
        // the icon count is written separately after the slot names
        final int iconCount = in.readInt();
        if (iconCount < 0) {
            this.icons = null;
        } else {
            this.icons = new StatusBarIcon[iconCount];
            for (int i = 0; i < iconCount; i++) {
                int flag = in.readInt();
                if (flag != 0) {
                    this.icons[i] = new StatusBarIcon(in);
                }
            }
        }
    }
    
    public String[] readStringArray ( Parcel in, int N ){
    	String[] A = null;
        // A negative N returns null rather than an empty array.
        if (N >= 0) {
            A = new String[N];
            for (int i = 0; i < N; i++) {
                A[i] = in.readString();
            }
        }
        return A;
    }
    
    public void writeToParcel (Parcel out, int flags) {
        out.writeStringArray(slotNames);
        if (icons == null) {
            out.writeInt(-1);
        } else {
            final int N = icons.length;
            out.writeInt(N);
            for (int i = 0; i < N; i++) {
                StatusBarIcon icon = icons[i];
                if (icon == null) {
                    out.writeInt(0);
                } else {
                    out.writeInt(1);
                    icon.writeToParcel(out, flags);
                }
            }
        }
    }
    
    public static final Creator CREATOR = new StatusBarIconListCreator();
    
    public StatusBarIconList ( Parcel in ){
    	this.readFromParcel(in);
    }
    
    public StatusBarIconList ( Context c ) {
        this.slotNames = new String[] { 
        		"rotate", 
        		"gps", 
        		"vpn", 
        		"alarm_clock", 
        		"bluetooth"};
        this.icons = new StatusBarIcon[this.slotNames.length];
    }
    
    public int findSlot (String slot) {
        final int N = this.slotNames.length;
        for (int i=0; i<N; i++) {
            // A null slot throws NullPointerException; no match returns -1, which the callers
            // reject.
            if (slot.equals(slotNames[i])) {
                return i;
            }
        }
        return -1;
    }
    
    public void setIcon (int index, StatusBarIcon icon) {
        this.icons[index] = icon.copy();
    }
    
    public String getSlotName ( int index ) {
    	return this.slotNames[index];
    }
    
    public StatusBarIcon getIcon ( int index ) {
    	return this.icons[index];
    }
    
    /**
     * Counts filled slots below index. Example: icons at slots 0 and 2 give countIconsBefore(3) =
     * 2 and countIconsBefore(2) = 1.
     */
    public int countIconsBefore ( int index ) {
    	int N = 0;
        for (int i=0; i<index; i++) {
            if (this.icons[i] != null) N ++;
        }
        return N;
    }
}
