package hk.com.dratero.android.dialer.widget;

import android.view.View;

/**
 * The event field takes its date from a date picker.
 */
class DatePickerClickListener implements View.OnClickListener {
    final ContactDetailItemView itemView;

    DatePickerClickListener(ContactDetailItemView itemView) {
        this.itemView = itemView;
    }

    @Override
    public void onClick(View v) {
        itemView.showDatePicker();
    }
}
