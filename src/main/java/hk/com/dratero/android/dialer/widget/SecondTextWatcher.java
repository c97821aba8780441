package hk.com.dratero.android.dialer.widget;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * The second field of a contact detail item: the street of a postal address, or the job title of a company.
 */
class SecondTextWatcher implements TextWatcher {
    final ContactDetailItemView itemView;

    SecondTextWatcher(ContactDetailItemView itemView) {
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
        if (itemView.type == ContactDetailItemCategoryView.ADDRESS || itemView.type == ContactDetailItemCategoryView.COMPANY) {
            itemView.contactItem.setOrganization(s.toString());
            FirstTextWatcher.queueUpdate(itemView, 4, s.toString());
        }
    }
}
