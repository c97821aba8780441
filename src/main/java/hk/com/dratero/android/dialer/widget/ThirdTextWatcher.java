package hk.com.dratero.android.dialer.widget;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * The third field of a contact detail item: the region of a postal address.
 */
class ThirdTextWatcher implements TextWatcher {
    final ContactDetailItemView itemView;

    ThirdTextWatcher(ContactDetailItemView itemView) {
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
            itemView.contactItem.setWebsite(s.toString());
            FirstTextWatcher.queueUpdate(itemView, 8, s.toString());
        }
    }
}
