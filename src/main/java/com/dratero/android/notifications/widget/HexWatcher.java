package com.dratero.android.notifications.widget;

import android.text.Editable;

/**
 * Bound to a red, green or blue field: each edit recomputes the color and updates the hex field.
 */
class HexWatcher extends ColorFieldWatcher {

    HexWatcher(ColorPickerLayout layout) {
        super(layout);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        try {
            layout.applyRgbInput();
        } catch (NumberFormatException e) {
            // the field holds no number yet
        }
    }
}
