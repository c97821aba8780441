/*
 * Forwards a segment long press to the indicator's long-click listener with the child's index tag.
 * It returns true, consuming the long press, only when a listener is registered.
 */
package com.dratero.android.notifications.widget;

import android.view.View;

class PageLongClickListener implements View.OnLongClickListener {
	final PageIndicatorView indicator;
	PageLongClickListener(PageIndicatorView indicator) {
		this.indicator = indicator;
	}

	@Override
	public boolean onLongClick(View v) {
		int itemIndex = (Integer)v.getTag();
		boolean result = false;
		if (indicator.indicatorLongClickListener != null) {
			indicator.indicatorLongClickListener.onIndicatorLongClick(itemIndex);
			result = true;
		}

		return result;
	}
}
