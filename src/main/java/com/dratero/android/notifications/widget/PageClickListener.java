/*
 * Forwards a segment tap to the indicator's click listener. It passes the Integer tag that
 * PageIndicatorView set to the child's position, and does nothing when no listener is registered.
 */
package com.dratero.android.notifications.widget;

import android.view.View;

class PageClickListener implements View.OnClickListener {
	final PageIndicatorView indicator;
	PageClickListener(PageIndicatorView indicator) {
		this.indicator = indicator;
	}

	@Override
	public void onClick(View v) {
		int itemIndex = (Integer)v.getTag();
		if (indicator.indicatorClickListener != null) {
			indicator.indicatorClickListener.onIndicatorClick(itemIndex);
		}
	}
}
