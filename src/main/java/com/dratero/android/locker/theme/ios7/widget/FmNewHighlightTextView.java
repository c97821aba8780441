package com.dratero.android.locker.theme.ios7.widget;

import android.content.Context;

import com.dratero.android.locker.LockerStrings;

import hk.com.dratero.android.dialer.widget.FmHighlightTextView;

/**
 * The "slide to view" hint of a lock-screen notification row. It is the dialer's shimmering slide
 * hint (startHighlight, stopHighlight, onSetAlpha) with the lock screen's text.
 */
public class FmNewHighlightTextView extends FmHighlightTextView {

	public FmNewHighlightTextView(Context context) {
		super(context);
		setTextResId(LockerStrings.slideToView);
	}
}
