package cn.belrotor.ioslikeui.widget;

/**
 * Told when the data shown on a SegmentedPage changes.
 */
public interface OnSegmentedPageDataChangedListener {
	void onSegmentedPageDataChanged(SegmentedPage page);
}
