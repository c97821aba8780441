/*
 * Aggregates one contact: its name fields, phone, email, address, IM, group and nickname lists,
 * photo, starred flag and default phone. Many fields are public and also have accessors, so direct
 * writes and setters change the same state. Two values are filled in on first read and then
 * cached. The pinyin comes from BaseUtil.getPingYin, and the phone list for type-1 contacts comes
 * from ContactsDBUtils. That lazy load passes the stored Context and id, so those contacts need
 * the Context constructor and setId before getPhones is called.
 */
package hk.com.dratero.android.dialer.model;

import android.content.Context;
import android.graphics.Bitmap;

import hk.com.dratero.android.dialer.contacts.ContactsDBUtils;
import hk.com.dratero.android.dialer.widget.BaseUtil;

import java.util.List;

public class ContactInfo {

    /**
     * Stays null when the no-argument constructor is used; only getPhones reads it.
     */
    private Context context;

    public ContactInfo() {

    }

    public ContactInfo(Context context) {
        this.context = context;
    }

    private List phones;

    private List emails;

    private List addresses;

    private List ims;

    private List groups;

    private List nicknames;

    public String sourceId, displayName, number, organization,
            phoneticName, sipAddress, dataSource, pinyin, firstLetter,
            lookupKey, email;

    public int type;

    private String sortKey;

    private ContactEntry primaryPhone;

    public ContactEntry defaultPhone;

    private String displayNumber;

    private int phoneCount;

    public Bitmap photo;

    /**
     * Defaults to an empty string rather than null.
     */
    public String remark = "";

    public boolean starred;

    public List getNicknames() {
        return nicknames;
    }

    public void setNicknames(List nicknames) {
        this.nicknames = nicknames;
    }

    public void setSortKey(String sortKey) {
        this.sortKey = sortKey;
    }

    public String getFirstLetter() {
        return firstLetter;
    }

    public void setFirstLetter(String firstLetter) {
        this.firstLetter = firstLetter;
    }

    public void setIms(List ims) {
        this.ims = ims;
    }

    public void setPrimaryPhone(ContactEntry contactEntry) {
        this.primaryPhone = contactEntry;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getDisplayNumber() {
        return displayNumber;
    }

    public void setGroups(List groups) {
        this.groups = groups;
    }

    public void setDisplayNumber(String displayNumber) {
        this.displayNumber = displayNumber;
    }

    public ContactEntry getDefaultPhone() {
        return defaultPhone;
    }

    public void setAddresses(List addresses) {
        this.addresses = addresses;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public List getIms() {
        return ims;
    }

    public void setEmails(List emails) {
        this.emails = emails;
    }

    public void setLookupKey(String lookupKey) {
        this.lookupKey = lookupKey;
    }

    public List getGroups() {
        return groups;
    }

    public void setPhones(List phones) {
        this.phones = phones;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public ContactEntry getPrimaryPhone() {
        return primaryPhone;
    }

    public void setEmail(String email) {
        this.email = email;

    }

    public List getAddresses() {
        return addresses;
    }

    public void setPhoneticName(String phoneticName) {
        this.phoneticName = phoneticName;

    }

    public List getEmails() {
        return emails;
    }

    public void setOrganization(String organization) {
        this.organization = organization;

    }

    public int getPhoneCount() {
        return phoneCount;
    }

    public void setPhoneCount(int phoneCount) {
        this.phoneCount = phoneCount;
    }

    @Override
    public String toString() {
        return displayName == null ? "" : displayName;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDefaultPhone(ContactEntry contactEntry) {
        this.defaultPhone = contactEntry;
    }

    public String getNumber() {
        return number;
    }

    public String getEmail() {
        return email;
    }

    public String getPinyin() {
        // A null or empty value triggers the computation and the result is cached. If the computed
        // value is itself empty, it is computed again on every call.
        if ((pinyin == null || pinyin.equals(""))) {
            pinyin = BaseUtil.getPingYin(this);
        }
        return pinyin;
    }

    public Bitmap getPhoto() {
        return photo;
    }

    public void setPhoto(Bitmap photo) {
        this.photo = photo;
    }

    // Phones are loaded lazily for type 1 entries
    public List getPhones() {
        // The load runs only for type 1 and only while the list is null or empty. A type-1 contact
        // with no phones therefore queries again on each call. Other types return whatever
        // setPhones stored, possibly null.
        if ((type == 1) && (phones == null || phones.size() == 0)) {
            phones = ContactsDBUtils.getPhoneNumbersByContactId(context, id);
        }
        return phones;
    }

    /**
     * Appends to the current list, so setPhones or a loading getPhones call must have provided a
     * non-null list first.
     */
    public void addPhone(ContactBase contactEntry) {
        phones.add(contactEntry);
    }

    private String id;

    private String photoId;

    private String count;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPhotoId(String photoId) {
        this.photoId = photoId;
    }

    // Contacts.STARRED as stored by the provider: 1 starred, 0 not.
    public int getStarred() {
        return starred ? 1 : 0;
    }

    public void setStarred(int starred) {
        // Only the exact value 1 counts as starred; 0 or any other value such as 2 stores false.
        this.starred = starred == 1;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

}
