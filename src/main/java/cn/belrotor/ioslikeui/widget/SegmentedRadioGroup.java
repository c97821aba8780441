/*
 * Radio group that, once inflated, gives each child a segment background by position: a left cap
 * on the first, middle pieces inside, a right cap on the last, and a single-segment background
 * when there is only one child.
 */
package cn.belrotor.ioslikeui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioGroup;

import cn.belrotor.ioslikeui.DrawableRes;

public class SegmentedRadioGroup extends RadioGroup {

	public SegmentedRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SegmentedRadioGroup(Context context) {
		super(context);
	}

	/**
	 * Runs only from onFinishInflate, so buttons added later keep their own backgrounds. Example:
	 * three children get left, middle and right.
	 */
	private void applyBackgrounds() {
		final int count = getChildCount();
		if (count == 0) {
			// Empty group. Nothing to do.
		} else if (count > 1) {
			getChildAt(0).setBackgroundResource(DrawableRes.segmentLeft);
			for (int i = 1; i < count - 1; ++i) {
				getChildAt(i).setBackgroundResource(DrawableRes.segmentMiddle);
			}
			getChildAt(count - 1).setBackgroundResource(DrawableRes.segmentRight);
		}else {
			getChildAt(0).setBackgroundResource(DrawableRes.segmentSingle);
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		applyBackgrounds();
	}
}
