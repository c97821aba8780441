/*
 * LinearLayout that inflates calendar_layout into itself in its constructor, so the children exist
 * before onFinishInflate, which adds nothing further.
 */
package com.dratero.android.notifications.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.dratero.android.notifications.LayoutIds;

public class CalendarLayout extends LinearLayout{
	
	public CalendarLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflate(context, LayoutIds.calendar_layout, this);		
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}
}
