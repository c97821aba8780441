package com.dratero.android.locker.theme.ios7.widget;

import android.content.Context;

import com.dratero.android.locker.LockerStrings;

/**
 * The "slide to view" hint of a lock-screen notification row: the highlight text of the main page
 * under the names the row's slider uses.
 */
public class FmNewHighlightTextView extends FmHighlightTextView {

	public FmNewHighlightTextView(Context context) {
		super(context, null);
		setText(LockerStrings.slideToView);
	}

	public void startHighlight() {
		startAnimation();
	}

	public void stopHighlight() {
		stopAnimation();
	}
}
