package hk.com.dratero.android.dialer.widget;

import android.text.Editable;

/**
 * The fourth field of a contact detail item: the postcode of a postal address.
 */
class FourthTextWatcher extends FirstTextWatcher {

    FourthTextWatcher(ContactDetailItemView itemView) {
        super(itemView);
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (itemView.type == ContactDetailItemCategoryView.ADDRESS) {
            itemView.contactItem.setBirthday(s.toString());
            queueUpdate(itemView, 9, s.toString());
        }
    }
}
