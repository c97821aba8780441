/*
 * Passes each value reported to this ValueListener to the theme's pages as the current page index.
 */
package com.dratero.android.locker.theme.ios7;

import com.dratero.android.locker.theme.ios7.widget.ValueListener;

class ThemePageListener implements ValueListener{
   final Ios7Theme theme;
   ThemePageListener(Ios7Theme theme){
		this.theme = theme;
	}
	@Override
	public void onValueChanged(int value) {
		theme.pages.setCurPage(value);
	}
}
