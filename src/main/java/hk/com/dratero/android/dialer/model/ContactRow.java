/*
 * Value type for one contact data row with public fields for lookup URI, name, number, account and
 * photo. Equality compares all nine fields. The hash covers only lookupUri and displayName, so
 * equal rows always hash alike.
 */
package hk.com.dratero.android.dialer.model;

import android.net.Uri;
import android.text.TextUtils;

import hk.com.dratero.android.dialer.contacts.UriUtil;

public final class ContactRow {
    /**
     * Shared instance with every field at its default: null references, 0 for type and dataId.
     */
    public static ContactRow EMPTY = new ContactRow();

    public Uri lookupUri;

    public String displayName;

    public int type;
    public String label;
    public String number;
    public String normalizedNumber;
    public String accountName;

    public long dataId;

    public Uri photoUri;

    @Override
    public int hashCode() {
        int result;
        // With both fields null the hash is 31 * 31 = 961; rows differing only in number or type
        // share a hash and are told apart by equals.
        result = 31 + (lookupUri == null ? 0 : lookupUri.hashCode());
        result = 31 * result + (displayName == null ? 0 : displayName.hashCode());
        return result; 
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (o == null) {
            return false;
        } else if (getClass() != o.getClass()) {
            return false;
        } else {
            final ContactRow contactRow = (ContactRow) o;
            return UriUtil.areUrisEqual(lookupUri, contactRow.lookupUri)
                    && TextUtils.equals(displayName, contactRow.displayName)
                    && type == contactRow.type
                    && TextUtils.equals(label, contactRow.label)
                    && TextUtils.equals(number, contactRow.number)
                    && TextUtils.equals(normalizedNumber, contactRow.normalizedNumber)
                    && TextUtils.equals(accountName, contactRow.accountName)
                    && dataId == contactRow.dataId
                    && UriUtil.areUrisEqual(photoUri, contactRow.photoUri);
        }
    }
}
