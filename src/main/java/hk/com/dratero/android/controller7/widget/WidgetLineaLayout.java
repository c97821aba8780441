/*
 * LinearLayout row for widgets. Its touch interception defers to LinearLayout for every action,
 * and setCallBack only stores a LayoutCallBack.
 */
package hk.com.dratero.android.controller7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * 小部件行布局
 */
public class WidgetLineaLayout extends LinearLayout {
	
	private LayoutCallBack callBack;

	public WidgetLineaLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WidgetLineaLayout(Context context) {
		super(context);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		default:
			return super.onInterceptTouchEvent(ev);
		}
	}
	
	public void setCallBack(LayoutCallBack callBack) {
		this.callBack = callBack;
	}
	
}
