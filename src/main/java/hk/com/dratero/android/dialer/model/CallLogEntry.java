package hk.com.dratero.android.dialer.model;

import android.net.Uri;

/**
 * One call log row as the detail screen shows it: the call, plus the contact the number matched
 * (name, number type and label, lookup and photo URIs), if any.
 */
public class CallLogEntry {
    public final CharSequence number;
    public final CharSequence numberLabel;
    public final CharSequence dateText;
    public final String typeText;
    public final int[] callTypes;
    public final long date;
    public final long duration;
    public final CharSequence name;
    public final int numberType;
    public final CharSequence label;
    /** The matched contact's lookup URI, null for an unknown number. */
    public final Uri contactUri;
    public final Uri photoUri;

    public CallLogEntry(CharSequence number, CharSequence numberLabel, CharSequence dateText, String typeText,
            int[] callTypes, long date, long duration, CharSequence name, int numberType, CharSequence label,
            Uri contactUri, Uri photoUri) {
        this.number = number;
        this.numberLabel = numberLabel;
        this.dateText = dateText;
        this.typeText = typeText;
        this.callTypes = callTypes;
        this.date = date;
        this.duration = duration;
        this.name = name;
        this.numberType = numberType;
        this.label = label;
        this.contactUri = contactUri;
        this.photoUri = photoUri;
    }
}
