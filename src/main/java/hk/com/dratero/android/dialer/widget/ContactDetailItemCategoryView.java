/*
 * A vertical section of a contact detail screen that shows every entry of one category and, in
 * edit mode, a trailing "add" row. setData stores the context, the category code and the shared
 * ContactInfo, then builds one ContactDetailItemView per entry, taken from a list or single entry
 * of that ContactInfo chosen by the category. addEmptyItem writes a blank ContactEntry into the
 * same ContactInfo and into the activity's added-items list, then inserts a row for it. removeView
 * and updateDivider keep the visibility and the line between rows consistent as rows come and go.
 * The context must be a ContactDetailActivity, and setData must run before any other method.
 */
package hk.com.dratero.android.dialer.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import hk.com.dratero.android.dialer.R;
import hk.com.dratero.android.dialer.model.ContactBase;
import hk.com.dratero.android.dialer.model.ContactEntry;
import hk.com.dratero.android.dialer.model.ContactInfo;
import hk.com.dratero.android.dialer.tab.ContactDetailActivity;

import java.util.List;

/**
 * Show contact details.
 * Include phone, email, address, IM, etc.
 */
public class ContactDetailItemCategoryView extends LinearLayout implements
        View.OnClickListener {
    /**
     * Category codes; the value given to setData picks the branch taken in setData, showAddButton
     * and addEmptyItem.
     */
    public static final int PHONE = 0x0000;
    public static final int EMAIL = 0x0001;
    public static final int ADDRESS = 0x0002;
    public static final int IM = 0x0003;
    public static final int COMPANY = 0x0004;
    public static final int NICKNAME = 0x0005;
    public static final int REMARK = 0x0006;
    public static final int EVENT = 0x0007;

    /**
     * Stays null until setData runs, so removeView, showAddButton and addEmptyItem need setData to
     * have been called first.
     */
    private Context context;
    private int category = PHONE;
    /**
     * Scratch references that only updateDivider writes; they hold the parts of whichever row was
     * updated last.
     */
    private View divider;
    private LinearLayout tmpLayout;
    private ContactInfo contactData;

    public ContactDetailItemCategoryView(Context context) {
        super(context);
    }

    public ContactDetailItemCategoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Plain pass-through to the superclass; each row and the add row placed by this class goes
     * through here.
     */
    @Override
    public void addView(View child) {
        super.addView(child);
    }

    /**
     * Hides the section once it has no children. The category-specific step runs after that, so
     * for a single-entry category in edit mode the add row comes back and showAddButton makes the
     * section visible again.
     */
    @Override
    public void removeView(View view) {
        super.removeView(view);
        if (getChildCount() < 1) {
            setVisibility(View.GONE);
        }
        // Only NICKNAME and REMARK restore the add row here, because addEmptyItem removed it when
        // their single entry was created.
        switch (category) {
            case NICKNAME:
                if (((ContactDetailActivity) context).isEditing()) {
                    showAddButton(0);
                }
                break;
            case REMARK:
                if (((ContactDetailActivity) context).isEditing()) {
                    showAddButton(0);
                }
                break;
            default:
                break;
        }
        // With two or more rows left, the first row is refreshed as index 0 of the total; index 0
        // only equals total minus one when the total is 1, so its line is hidden.
        if (getChildCount() == 1) {
            if (getChildAt(0).findViewById(R.id.add_item_right) != null) {
            }
        } else if (getChildCount() > 1) {
            updateDivider(getChildAt(0), 0, getChildCount());
        }
    }

    /**
     * Builds the rows for one category. For list categories, the row count given to updateDivider
     * is the list size, plus one in edit mode so that the add row counts as the last position.
     */
    public void setData(Context context, int category,
            ContactInfo contactData, boolean editing, String tagName) {
        this.context = context;
        this.category = category;
        this.contactData = contactData;
        // The section listens to its own clicks; only clicks on the add row go through
        // AddItemClickListener.
        setOnClickListener(this);
        if (editing) {
            setBackgroundColor(Color.TRANSPARENT);
        }
        switch (this.category) {
            case PHONE:
                ContactDetailItemView phoneItem;
                List<ContactBase> phoneList = contactData.getPhones();
                // An empty list adds no rows and leaves the visibility untouched; the add row is
                // still offered below.
                if (phoneList.size() > 0) {
                    setVisibility(View.VISIBLE);
                    int i = 0;
                    for (ContactBase data : phoneList) {
                        ContactEntry phone = new ContactEntry();
                        phone.setPhoneticName(data.getSortKey());
                        phone.setLabelText(data.getLabel());
                        // The id is parsed only when non-empty, and any parse error is swallowed,
                        // so a non-numeric id leaves the numeric id unset instead of failing the
                        // whole section.
                        if (data.getId() != null && data.getId().length() > 0) {
                            try {
                                phone.setNumericId(Long.valueOf(Long
                                        .parseLong(data.getId())));
                            } catch (Exception e) {
                            }
                        }
                        phone.setCount(data.getCount());
                        phoneItem = new ContactDetailItemView(this.context,
                                editing, category, phone, contactData, tagName);
                        // Example: editing with 2 phones gives a total of 3, so indexes 0 and 1
                        // never reach the last position (2).
                        if (editing) {
                            updateDivider(phoneItem, i, (phoneList.size() + 1));
                        } else {
                            updateDivider(phoneItem, i, phoneList.size());
                        }
                        // Phone rows are tagged with the string id; every other category uses the
                        // entry's numeric id.
                        phoneItem.setTag(data.getId());
                        addView(phoneItem);
                        i++;
                    }
                }
                // Called even when the list is empty; outside edit mode showAddButton adds
                // nothing.
                showAddButton(phoneList.size());
                break;
            case EMAIL:
                ContactDetailItemView emailItem;
                List<ContactEntry> emailList = contactData.getAddresses();
                if (emailList.size() > 0) {
                    setVisibility(View.VISIBLE);
                    int i = 0;
                    for (ContactEntry data : emailList) {
                        emailItem = new ContactDetailItemView(this.context,
                                editing, category, data, contactData, tagName);
                        emailItem.setTag(data.getNumericId());
                        if (editing) {
                            updateDivider(emailItem, i, (emailList.size() + 1));
                        } else {
                            updateDivider(emailItem, i, emailList.size());
                        }

                        addView(emailItem);
                        i++;
                    }
                }
                showAddButton(emailList.size());
                break;
            case ADDRESS:
                ContactDetailItemView addressItem;
                List<ContactEntry> addressList = contactData.getEmails();
                if (addressList.size() > 0) {
                    setVisibility(View.VISIBLE);
                    int i = 0;
                    for (ContactEntry data : addressList) {
                        addressItem = new ContactDetailItemView(this.context,
                                editing, category, data, contactData, tagName);
                        addressItem.setTag(data.getNumericId());
                        if (editing) {
                            updateDivider(addressItem, i,
                                    (addressList.size() + 1));
                        } else {
                            updateDivider(addressItem, i, addressList.size());
                        }

                        addView(addressItem);
                        i++;
                    }
                }
                showAddButton(addressList.size());
                break;
            case IM:
                ContactDetailItemView imItem;
                List<ContactEntry> imList = contactData.getGroups();
                if (imList.size() > 0) {
                    setVisibility(View.VISIBLE);
                    int i = 0;
                    for (ContactEntry data : imList) {
                        imItem = new ContactDetailItemView(this.context,
                                editing, category, data, contactData, tagName);
                        imItem.setTag(data.getNumericId());
                        if (editing) {
                            updateDivider(imItem, i, (imList.size() + 1));
                        } else {
                            updateDivider(imItem, i, imList.size());
                        }

                        addView(imItem);
                        i++;
                    }
                }
                showAddButton(imList.size());
                break;
            case COMPANY:
                ContactDetailItemView companyItem;
                List<ContactEntry> companyList = contactData.getIms();
                // Entries are shown only when the first entry has a non-empty phonetic name;
                // otherwise only the add row can appear.
                if (companyList.size() > 0
                        && !TextUtils.isEmpty(companyList.get(0)
                                .getPhoneticName())) {
                    setVisibility(View.VISIBLE);
                    int i = 0;
                    for (ContactEntry data : companyList) {
                        companyItem = new ContactDetailItemView(this.context,
                                editing, category, data, contactData, tagName);
                        companyItem.setTag(data.getNumericId());
                        if (editing) {
                            updateDivider(companyItem, i,
                                    (companyList.size() + 1));
                        } else {
                            updateDivider(companyItem, i, companyList.size());
                        }

                        addView(companyItem);
                        i++;
                    }
                }
                showAddButton(companyList.size());
                break;
            // A single-entry category: either one row with a total of 1, which makes its line
            // visible, or, when the entry is missing or has an empty phonetic name, only the add
            // row.
            case NICKNAME:
                ContactEntry defaultPhone = contactData.getDefaultPhone();
                if (defaultPhone != null
                        && !TextUtils.isEmpty(defaultPhone.getPhoneticName())) {
                    setVisibility(View.VISIBLE);
                    ContactDetailItemView nicknameItem;
                    nicknameItem = new ContactDetailItemView(this.context,
                            editing, category, defaultPhone, contactData,
                            tagName);
                    addView(nicknameItem);
                    updateDivider(nicknameItem, 0, 1);
                    nicknameItem.setTag(defaultPhone.getNumericId());
                } else {
                    showAddButton(0);
                }
                break;
            case REMARK:
                ContactEntry primaryPhone = contactData.getPrimaryPhone();
                if (primaryPhone != null
                        && !TextUtils.isEmpty(primaryPhone.getPhoneticName())) {
                    setVisibility(View.VISIBLE);
                    ContactDetailItemView remarkItem;
                    remarkItem = new ContactDetailItemView(this.context,
                            editing, category, primaryPhone, contactData,
                            tagName);
                    remarkItem.setTag(primaryPhone.getNumericId());
                    updateDivider(remarkItem, 0, 1);
                    addView(remarkItem);
                } else {
                    showAddButton(0);
                }
                break;
            case EVENT:
                ContactDetailItemView eventItem;
                List<ContactEntry> eventList = contactData.getNicknames();
                if (eventList.size() > 0) {
                    setVisibility(View.VISIBLE);
                    int i = 0;
                    for (ContactEntry data : eventList) {
                        eventItem = new ContactDetailItemView(this.context,
                                editing, category, data, contactData, tagName);
                        eventItem.setTag(data.getNumericId());
                        if (editing) {
                            updateDivider(eventItem, i, (eventList.size() + 1));
                        } else {
                            updateDivider(eventItem, i, eventList.size());
                        }

                        addView(eventItem);
                        i++;
                    }
                }
                showAddButton(eventList.size());
                break;
            default:
                break;
        }
    }

    /**
     * Inflates the "add" row and sets its label for the category. The row is attached only while
     * the activity is editing, and then the section is made visible even with no entries. The size
     * argument is not read.
     */
    private void showAddButton(int size) {
        LinearLayout addLayout = (LinearLayout) View.inflate(context,
                R.layout.dialer_contacts_item_display_add, null);
        addLayout.setOnClickListener(new AddItemClickListener(this));
        TextView addText = (TextView) addLayout.findViewById(R.id.tv_add_type);
        switch (category) {
            case PHONE:
                addText.setText(context.getResources().getString(
                        R.string.ed_add_new_phone));
                break;
            case EMAIL:
                addText.setText(context.getResources().getString(
                        R.string.ed_add_new_email));
                break;
            case ADDRESS:
                addText.setText(context.getResources().getString(
                        R.string.ed_add_new_address));
                break;
            case IM:
                addText.setText(context.getResources().getString(
                        R.string.ed_add_new_im));
                break;
            case COMPANY:
                addText.setText(context.getResources().getString(
                        R.string.ed_add_new_company));
                break;
            case NICKNAME:
                addText.setText(context.getResources().getString(
                        R.string.ed_add_new_nickname));
                break;
            case REMARK:
                // Only the note row has its padding cleared.
                addLayout.setPadding(0, 0, 0, 0);
                addText.setText(context.getResources().getString(
                        R.string.ed_add_new_note));
                break;
            case EVENT:
                addText.setText(context.getResources().getString(
                        R.string.ed_add_new_event));
                break;
            default:
                break;

        }
        if (((ContactDetailActivity) context).isEditing()) {
            setVisibility(View.VISIBLE);
            addView(addLayout);
        }
    }

    /**
     * Creates a blank entry of the category's data type, stores it in the ContactInfo and in the
     * activity's added-items list, then inserts an editable row for it.
     */
    final void addEmptyItem() {

        ContactEntry item = new ContactEntry();
        switch (category) {
            case PHONE:
                item.setName("vnd.android.cursor.item/phone_v2");
                // Phone.TYPE_OTHER
                item.setLabelText("7");
                contactData.getPhones().add(item);
                break;
            case EMAIL:
                item.setName("vnd.android.cursor.item/email_v2");
                contactData.getAddresses().add(item);
                break;
            case ADDRESS:
                item.setName("vnd.android.cursor.item/postal-address_v2");
                contactData.getEmails().add(item);
                break;
            case IM:
                item.setName("vnd.android.cursor.item/im");
                contactData.getGroups().add(item);
                break;
            case COMPANY:
                item.setName("vnd.android.cursor.item/organization");
                contactData.getIms().add(item);
                break;
            case NICKNAME:
                item.setName("vnd.android.cursor.item/nickname");
                contactData.setDefaultPhone(item);
                break;
            case REMARK:
                item.setName("vnd.android.cursor.item/note");
                contactData.setPrimaryPhone(item);
                break;
            case EVENT:
                item.setName("vnd.android.cursor.item/contact_event");
                contactData.getNicknames().add(item);
                break;
            default:
                break;
        }
        ContactDetailItemView itemView = new ContactDetailItemView(
                this.context, true, category, item, contactData, null);
        ((ContactDetailActivity) context).getAddedItems().add(item);
        // Inserts the new row before the last child, which is the add row in edit mode. Example: 2
        // rows plus the add row gives index 2, and the add row moves to index 3. With no children
        // the index is -1, and ViewGroup appends the view at the end.
        int index = getChildCount() - 1;
        addView(itemView, index);
        switch (category) {
            case PHONE:
            case EMAIL:
            case ADDRESS:
            case IM:
            case COMPANY:
            case EVENT:
                // After the insert, the total counts the add row as well, so the new row is never
                // the last position. Example: index 2 with 4 children.
                updateDivider(itemView, index, getChildCount());
                break;
            case NICKNAME:
            case REMARK:
                // The single-entry categories allow only one entry, so the add row (now the last
                // child) is removed and the new row is the only one, which makes its line visible.
                removeViewAt(getChildCount() - 1);
                updateDivider(itemView, 0, 1);
                break;
            default:
                break;
        }
        ((EditText) itemView.findViewById(R.id.et_item_text)).requestFocus();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_add:

                break;

            default:
                break;
        }

    }

    /**
     * Hides the row's line by default. It is shown when the total is 1, or when the row has no
     * edit layout and sits at the last position. Example: 3 rows that are not being edited show
     * the line only on index 2.
     */
    private void updateDivider(View itemView, int index,
            int totalCount) {
        tmpLayout = (LinearLayout) itemView.findViewById(R.id.edit_layout);
        divider = itemView.findViewById(R.id.v_line);
        divider.setVisibility(View.GONE);
        if (totalCount == 1) {
            divider.setVisibility(View.VISIBLE);
        }
        if (tmpLayout == null) { // no edit layout
            if (index == (totalCount - 1)) { // last item
                divider.setVisibility(View.VISIBLE);
            }
        }
    }

}
