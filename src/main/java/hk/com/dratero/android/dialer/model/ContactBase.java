/*
 * Base holder for a contact's label, id, count and sort key, all kept as strings. ContactEntry
 * overrides these accessors to use its own typed fields.
 */
package hk.com.dratero.android.dialer.model;

public class ContactBase {
    
    public ContactBase() {
        
    }
    /**
     * Both rank and count start as "0" rather than null.
     */
    private String rank = "0";

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getSortKey() {
        return sortKey;
    }

    public void setSortKey(String sortKey) {
        this.sortKey = sortKey;
    }

    private String label;

    private String id;

    private String count = "0";

    private String sortKey;

}
