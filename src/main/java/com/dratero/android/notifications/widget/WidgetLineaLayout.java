/*
 * Linear layout that calls Refreshable.refresh() each time its interception step sees an up event.
 * It then returns LinearLayout's own interception result, so touches still go on to its children.
 */
package com.dratero.android.notifications.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class WidgetLineaLayout extends LinearLayout{

	public WidgetLineaLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WidgetLineaLayout(Context context) {
		super(context);
	}

	/**
	 * Must be set with setCallBack() before the first up event, because onInterceptTouchEvent()
	 * calls it without a null check.
	 */
	private Refreshable callback;
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch(ev.getAction()){
			case MotionEvent.ACTION_UP:
				callback.refresh();
				break;
		}
		return super.onInterceptTouchEvent(ev);
	}
	
	public void setCallBack(Refreshable c){
		callback = c;
	}

}
