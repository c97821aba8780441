package cn.belrotor.ioslikeui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A page of a SegmentedPageGroup; it reports changes of its data to the group's listener.
 */
public class SegmentedPage extends FrameLayout {
	private OnSegmentedPageDataChangedListener dataChangedListener;

	public SegmentedPage(Context context) {
		super(context);
	}

	public SegmentedPage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnSegmentedPageDataChangedListener(OnSegmentedPageDataChangedListener listener) {
		dataChangedListener = listener;
	}

	/**
	 * Called by the page's content after its data changed.
	 */
	public void notifyDataChanged() {
		if (dataChangedListener != null) {
			dataChangedListener.onSegmentedPageDataChanged(this);
		}
	}
}
