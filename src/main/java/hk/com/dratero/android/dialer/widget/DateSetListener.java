/*
 * Takes the date chosen in a DatePickerDialog, copies it into the item view's shared dateCalendar
 * and refreshes the first field from that calendar.
 */
package hk.com.dratero.android.dialer.widget;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;

/**
 * Writes the picked date into the event field as yyyy-MM-dd.
 */
class DateSetListener implements DatePickerDialog.OnDateSetListener {
    final ContactDetailItemView itemView;

    DateSetListener(ContactDetailItemView itemView) {
        this.itemView = itemView;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // monthOfYear is zero-based like Calendar.MONTH, so it goes in unchanged: March arrives as
        // 2.
        itemView.dateCalendar.set(Calendar.YEAR, year);
        itemView.dateCalendar.set(Calendar.MONTH, monthOfYear);
        itemView.dateCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        itemView.firstEdit.setText(itemView.formatDate(itemView.dateCalendar));
    }
}
