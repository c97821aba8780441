package hk.com.dratero.android.dialer.widget;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * The fourth field of a contact detail item: the postcode of a postal address.
 */
class FourthTextWatcher implements TextWatcher {
    final ContactDetailItemView itemView;

    FourthTextWatcher(ContactDetailItemView itemView) {
        this.itemView = itemView;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (itemView.type == ContactDetailItemCategoryView.ADDRESS) {
            itemView.contactItem.setBirthday(s.toString());
            FirstTextWatcher.queueUpdate(itemView, 9, s.toString());
        }
    }
}
