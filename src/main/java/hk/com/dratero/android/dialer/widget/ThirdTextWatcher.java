package hk.com.dratero.android.dialer.widget;

import android.text.Editable;

/**
 * The third field of a contact detail item: the region of a postal address.
 */
class ThirdTextWatcher extends FirstTextWatcher {

    ThirdTextWatcher(ContactDetailItemView itemView) {
        super(itemView);
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (itemView.type == ContactDetailItemCategoryView.ADDRESS) {
            itemView.contactItem.setWebsite(s.toString());
            queueUpdate(itemView, 8, s.toString());
        }
    }
}
