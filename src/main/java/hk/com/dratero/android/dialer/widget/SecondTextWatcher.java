package hk.com.dratero.android.dialer.widget;

import android.text.Editable;

/**
 * The second field of a contact detail item: the street of a postal address, or the job title of a company.
 */
class SecondTextWatcher extends FirstTextWatcher {

    SecondTextWatcher(ContactDetailItemView itemView) {
        super(itemView);
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (itemView.type == ContactDetailItemCategoryView.ADDRESS || itemView.type == ContactDetailItemCategoryView.COMPANY) {
            itemView.contactItem.setOrganization(s.toString());
            queueUpdate(itemView, 4, s.toString());
        }
    }
}
