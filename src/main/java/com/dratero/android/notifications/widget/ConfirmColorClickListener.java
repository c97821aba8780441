/*
 * Confirms the picker's current colour. It paints the shared panel, stores the colour as the
 * custom status bar colour in App, then saves the configuration.
 */
package com.dratero.android.notifications.widget;

import android.view.View;

import com.dratero.android.notifications.ViewIds;

class ConfirmColorClickListener implements View.OnClickListener {
	final ColorPickerLayout layout;

	ConfirmColorClickListener(ColorPickerLayout layout) {
		this.layout = layout;
	}

	@Override
	public void onClick(View v) {
		// Looked up from the settings activity on the first click and cached on the layout.
		// StatusBarPaletteLayout paints a view with the same id.
		if(this.layout.pickerPanel==null){
			this.layout.pickerPanel = this.layout.settingsActivity.findViewById(ViewIds.ar);
		}
		int color = this.layout.picker.getSelectedColor();
		this.layout.pickerPanel.setBackgroundColor(color);
		this.layout.app.setCustomStatusBarColor(color);
		// 缓存配置
		this.layout.app.save();
	}
}
