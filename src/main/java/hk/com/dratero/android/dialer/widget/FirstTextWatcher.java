package hk.com.dratero.android.dialer.widget;

import android.text.Editable;
import android.text.TextWatcher;

import java.util.HashMap;

import hk.com.dratero.android.dialer.tab.ContactDetailActivity;

/**
 * The first field of a contact detail item: the value itself (number, address, IM, company,
 * nickname, note, event date), or the city of a postal address. The entry takes the text, and an
 * item already stored also gets it queued under its data column for Done.
 */
class FirstTextWatcher implements TextWatcher {
    final ContactDetailItemView itemView;

    FirstTextWatcher(ContactDetailItemView itemView) {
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
        String value = s.toString();
        if (itemView.type == ContactDetailItemCategoryView.ADDRESS) {
            itemView.contactItem.setNote(value);
            queueUpdate(itemView, 7, value);
        } else {
            itemView.contactItem.setPhoneticName(value);
            queueUpdate(itemView, 1, value);
        }
    }

    /** Records column col = value for the item's stored data row, as saveTypeValue does for types. */
    static void queueUpdate(ContactDetailItemView itemView, int col, String value) {
        Long id = itemView.contactItem.getNumericId();
        if (id != null && id > 0) {
            HashMap<Long, HashMap<Integer, String>> fields = ((ContactDetailActivity) itemView.context).getExtraFields();
            HashMap<Integer, String> values = fields.get(id);
            if (values == null) {
                values = new HashMap<Integer, String>();
                fields.put(id, values);
            }
            values.put(col, value);
        }
    }
}
