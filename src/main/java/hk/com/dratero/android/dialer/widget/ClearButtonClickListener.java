/*
 * Clears the field it was built with when clicked, then hides the view that was clicked.
 */
package hk.com.dratero.android.dialer.widget;

import android.view.View;
import android.widget.EditText;

/**
 * A field's clear button: empties the field and hides itself.
 */
class ClearButtonClickListener implements View.OnClickListener {
    final ContactDetailItemView itemView;
    final EditText editText;

    ClearButtonClickListener(ContactDetailItemView itemView, EditText editText) {
        this.itemView = itemView;
        this.editText = editText;
    }

    @Override
    public void onClick(View v) {
        editText.setText("");
        // v is the clicked button itself, so the button is hidden and the field stays visible.
        v.setVisibility(View.GONE);
    }
}
