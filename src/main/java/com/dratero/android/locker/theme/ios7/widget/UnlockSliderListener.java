/*
 * Reacts to moves of the unlock slider. It fades the highlight text as the value grows, records in
 * a boolean preference whether the scaled value reached 50, and starts or stops the text's
 * highlight.
 */
package com.dratero.android.locker.theme.ios7.widget;

import android.view.View;

import com.dratero.android.locker.settings2.LockerPrefs;

class UnlockSliderListener implements SliderChangeListener {
	final FmNewUnlockView unlockView;
	
    UnlockSliderListener(FmNewUnlockView view) {
    	unlockView = view;
    }
    
    @Override
    public void onSliderChanged(FmNewSliderView slider,
            int value, boolean fromUser) {

    	// While the slider is idle, the highlight text is made visible and laid out again before
    	// its alpha is set below.
    	if(unlockView.sliderView.isIdle()){
    		unlockView.highlightTextView.setVisibility(View.VISIBLE);
    		unlockView.layoutHighlightText();
    	}
    	// progress beyond 5 counts double, capped at 100
    	if (value>5) {
    		value=2*value;
    	}
    	if (value>100) {
    		value=100;
    	}
    	
    	// The preference is written on every change, true from a scaled 50 upward, which is a raw
    	// value of 25.
    	if (value>=50) {
			LockerPrefs.setBooleanPref(unlockView.getContext(), "notification_prcent", true);
		}else{
			LockerPrefs.setBooleanPref(unlockView.getContext(), "notification_prcent", false);
		}

		// Alpha falls linearly from 255 at 0 to 0 at 100. For example, raw 30 becomes 60, giving
		// 40*255/100 = 102.
		unlockView.highlightTextView.onSetAlpha((100-value)*255/100);

		// Scaled values from 1 to 19 leave the highlight as it was; only 0 restarts it and 20 or
		// more stops it.
		if (value==0) {
			unlockView.highlightTextView.startHighlight();
		}else if (value>=20) {
			unlockView.highlightTextView.stopHighlight();
		}
    }
}
