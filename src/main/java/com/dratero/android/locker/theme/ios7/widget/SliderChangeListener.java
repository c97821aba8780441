/*
 * Callback that receives a slider, its new value and whether the user caused the change.
 */
package com.dratero.android.locker.theme.ios7.widget;

public interface SliderChangeListener {
	public void onSliderChanged(FmNewSliderView slider, int value, boolean fromUser);
}
