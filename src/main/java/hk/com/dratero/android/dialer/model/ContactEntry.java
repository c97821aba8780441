/*
 * Phone-entry model that keeps the inherited string accessors but stores their values in its own
 * typed fields. The id is held as a Long and the count as an int. The sort key and label become
 * aliases of phoneticName and labelText. As a result, the ContactBase fields behind those
 * accessors are never written through this class.
 */
package hk.com.dratero.android.dialer.model;

public class ContactEntry extends ContactBase {
    private Long numericId;
    
    private String name; 
    private int numericCount;
    private String labelText;
    private String phoneticName;
    private String address; 
    private String organization;
    private String title;      
    private String nickname;      
    private String note;      
    private String website;      
    private String birthday;
    private String sipAddress;
    private String imAddress;
    private String ringtone;
    private String displayTag;
    private String groupName;
    private byte[] photo;
    private String sortPosition = "0";
    
    public Long getNumericId() {
        return numericId;
    }

    public void setNumericId(Long nid) {
        numericId = nid;
    }

    /**
     * A null or empty id leaves numericId unchanged; otherwise the text is parsed, so "42" stores
     * 42L and getId returns "42", while non-numeric text throws NumberFormatException.
     */
    @Override
    public void setId(String id) {
        if (id != null && id.length() > 0)
            numericId = Long.parseLong(id);
    }

    @Override
    public String getId() {
        return numericId != null ? numericId.toString() : null;
    }

    public String getName() {
        return name;
    }

    public void setName(String n) {
        name = n;
    }

    /**
     * Built from the int field, so a count that was never set returns "0" and never null.
     */
    @Override
    public String getCount() {
        return "" + numericCount;
    }

    @Override
    public void setCount(String count) {
        // An empty or null count keeps the previous value; setCount("7") makes getCount return
        // "7", and non-numeric text throws NumberFormatException.
        if (count != null && count.length() > 0) {
            numericCount = Integer.parseInt(count);
        }
    }

    public String getPhoneticName() {
        return phoneticName;
    }

    public void setPhoneticName(String pn) {
        phoneticName = pn;
    }

    /**
     * Writes phoneticName, so this and setPhoneticName overwrite each other and getSortKey returns
     * whichever ran last.
     */
    @Override
    public void setSortKey(String key) {
        phoneticName = key;
    }

    @Override
    public String getSortKey() {
        return phoneticName;
    }

    public void setLabelText(String labelText) {
        this.labelText = labelText;
    }

    /**
     * Shares storage with setLabelText; both write labelText.
     */
    @Override
    public void setLabel(String lbl) {
        labelText = lbl;
    }

    @Override
    public String getLabel() {
        return labelText;
    }

    public String getAddress() {
        return address;
    }

    public String getLabelText() {
        return labelText;
    }

    public void setOrganization(String org) {
        organization = org;
    }

    public String getOrganization() {
        return organization;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getNote() {
        return note;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public String getWebsite() {
        return website;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getSipAddress() {
        return sipAddress;
    }

    public String getImAddress() {
        return imAddress;
    }

    public String getRingtone() {
        return ringtone;
    }

    public String getDisplayTag() {
        return displayTag;
    }

    public String getGroupName() {
        return groupName;
    }

    public byte[] getPhoto() {
        return photo;
    }
}
