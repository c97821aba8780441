/*
 * Shows the container's clear-text button while the search text is non-empty and hides it as
 * INVISIBLE, keeping its space, when the text is empty.
 */
package hk.com.dratero.android;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class SearchTextWatcher implements TextWatcher {

    private boolean wasEmpty;
    final WidgetGroupContainer container;

    SearchTextWatcher(WidgetGroupContainer container) {
        this.container = container;
        this.wasEmpty = true;
    }

    public void afterTextChanged(Editable s) {
        boolean isEmpty = s.length() == 0;
        if (isEmpty != wasEmpty) {
            wasEmpty = isEmpty;
            container.clearTextButton.setVisibility(isEmpty ? View.INVISIBLE : View.VISIBLE);
        }
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Recording emptiness before each edit means afterTextChanged changes visibility only when
        // an edit crosses between empty and non-empty.
        wasEmpty = s.length() == 0;
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

}
