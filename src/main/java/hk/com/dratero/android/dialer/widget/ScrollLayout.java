/*
 * LinearLayout that keeps a Scroller passed in through setScroller, adding no layout or drawing
 * behaviour of its own.
 */
package hk.com.dratero.android.dialer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.Scroller;

public class ScrollLayout extends LinearLayout {
	
	private Scroller scroller;

	public ScrollLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public ScrollLayout(Context context) {
		super(context);
	}
	public void setScroller(Scroller scroller) {
		this.scroller = scroller;
	}

}
