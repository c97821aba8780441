/*
 * Frame that animates its vertical scroll from a Scroller it owns, which callers start through
 * getScroller. It notifies the listener once scrolling has stopped at or beyond its own height.
 */
package com.dratero.android.locker.theme.ios7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.Scroller;

public class Ios7PushLayout extends FrameLayout {

	private Scroller scroller = null;
	private PageListener pushListener = null;

	public Ios7PushLayout(Context context) {
		super(context);
	}

	public Ios7PushLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public Ios7PushLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Created after inflation; getScroller returns null until then.
		this.scroller = new Scroller(getContext());
	}

	@Override
	public void computeScroll() {
		super.computeScroll();

		// While the scroller runs, each frame scrolls to its current Y and requests another draw.
		// Once it is idle with scrollY at least the measured height, every later computeScroll
		// call notifies the listener again.
		if (scroller.computeScrollOffset()) {
			scrollTo(0, scroller.getCurrY());
			postInvalidate();
		} else if (getScrollY() >= getMeasuredHeight()) {
			if (null != pushListener) {
				pushListener.onPageChanged();
			}
		}
	}

	public Scroller getScroller() {
		return scroller;
	}

	public void setOnPushCompletedListener(PageListener listener) {
		pushListener = listener;
	}
}
