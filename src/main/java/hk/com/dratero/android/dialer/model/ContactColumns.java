/*
 * Holds the fixed column list requested when querying phone entries; array order sets each
 * column's cursor index.
 */
package hk.com.dratero.android.dialer.model;

public final class ContactColumns {
    
    /**
     * Column projection for phone entry queries.
     */
    public static final String[] projection = new String[] {
        "_id",
        "display_name",
        "type",
        "label",
        "number",
        "photo_id",
        "lookup",
    };
    
}
