/*
 * Decides which colour watcher listens to which text field as focus moves. Both watchers are
 * detached first, because each holds only one field. The gaining field then gets one: rgbWatcher
 * for the hex field and hexWatcher for any other field. When focus is lost, no field keeps a
 * watcher.
 */
package com.dratero.android.notifications.widget;

import android.view.View;
import android.widget.EditText;

class ColorFieldFocusListener implements View.OnFocusChangeListener {
	final ColorPickerLayout layout;

	ColorFieldFocusListener(ColorPickerLayout layout) {
		this.layout = layout;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		EditText editText = (EditText)v;
		this.layout.hexWatcher.unbindField();
		this.layout.rgbWatcher.unbindField();

		if (hasFocus) {
			if (editText == layout.hexInput) {
				this.layout.rgbWatcher.bindField(editText);
			} else {
				this.layout.hexWatcher.bindField(editText);
			}
		}
	}
}
