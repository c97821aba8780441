package com.dratero.android.notifications.widget;

import android.text.Editable;

/**
 * Bound to the hex field: once it holds six hex digits, the color is applied and the red, green
 * and blue fields are updated.
 */
class RgbWatcher extends ColorFieldWatcher {

    RgbWatcher(ColorPickerLayout layout) {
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
        if (s.length() == 6) {
            try {
                layout.applyHexInput();
            } catch (NumberFormatException e) {
                // not a hex color
            }
        }
    }
}
