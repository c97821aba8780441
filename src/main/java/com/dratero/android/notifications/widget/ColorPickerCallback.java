/*
 * Pushes a picked colour into the picker's preview swatch and its red, green, blue and hex fields.
 * It does nothing until previewView exists.
 */
package com.dratero.android.notifications.widget;

import android.graphics.Color;

class ColorPickerCallback implements ColorChangeListener {
	final ColorPickerLayout layout;

	ColorPickerCallback(ColorPickerLayout layout) {
		this.layout = layout;
	}

	@Override
	public void onColorChanged(int color) {
		if (layout.previewView != null) {
			// Detaches both watchers before the setText calls below, because setText fires
			// TextWatcher callbacks and would otherwise feed the values back into the picker.
			layout.hexWatcher.unbindField();
			layout.rgbWatcher.unbindField();
			layout.previewView.setBackgroundColor(color);
			layout.previewView.requestFocus();
			layout.redInput.setText(Integer.toString(Color.red(color)));
			layout.greenInput.setText(Integer.toString(Color.green(color)));
			layout.blueInput.setText(Integer.toString(Color.blue(color)));
			// Drops the first two hex digits, the alpha byte for an opaque colour: 0xFF336699
			// gives "ff336699", which becomes "336699".
			layout.hexInput.setText(Integer.toHexString(color).substring(2));
		}
	}
}
