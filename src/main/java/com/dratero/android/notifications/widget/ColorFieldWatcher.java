/*
 * Base text watcher that remembers at most one EditText, so that it can later remove itself from
 * that field. Subclasses supply the text-change callbacks and reach the picker through layout.
 */
package com.dratero.android.notifications.widget;

import android.text.TextWatcher;
import android.widget.EditText;

abstract class ColorFieldWatcher implements TextWatcher {
	final ColorPickerLayout layout;
	
    private EditText field;

    ColorFieldWatcher(ColorPickerLayout layout) {
    	this.layout = layout;
        this.field = null;
    }

    /**
     * Does not detach any earlier field. Callers run unbindField() first, as
     * ColorFieldFocusListener does, or the old field keeps sending events.
     */
    void bindField(EditText edit) {
        this.field = edit;
        this.field.addTextChangedListener(this);
    }

    /**
     * Does nothing when no field is bound, so it can be called on every focus change.
     */
    void unbindField() {
        if (field != null) {
            field.removeTextChangedListener(this);
            field = null;
        }
    }
}
