/*
 * Layout that measures itself from the incoming specs, then gives RelativeLayout an EXACTLY spec
 * of its measured width for both dimensions, so it and its children come out square.
 */
package hk.com.dratero.android.controller7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SquareLayout extends RelativeLayout {

	public SquareLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public SquareLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SquareLayout(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// getDefaultSize returns the spec size for EXACTLY and AT_MOST and 0 for UNSPECIFIED;
		// width 300 with height 500 gives a 300 by 300 square.
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
				getDefaultSize(0, heightMeasureSpec));
		int w = getMeasuredWidth();
		getMeasuredHeight();
		int childWidthSize = w;
		// width is used for both dimensions to keep the layout square
		widthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize,
				MeasureSpec.EXACTLY);
		super.onMeasure(widthMeasureSpec, widthMeasureSpec);
	}
}
