package com.dratero.android.notifications.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class MyGridLayout extends GridView {
	public MyGridLayout(Context context, AttributeSet attr) {
		super(context, attr);
	}
	public MyGridLayout(Context context) {
		super(context);
	}
	// Measure with a very large height limit so that all rows are laid out.
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// MAX_VALUE >> 2 is the largest size a MeasureSpec holds. With AT_MOST the grid takes its
		// full content height, so every row is laid out.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
