package cn.belrotor.ioslikeui.widget;

import android.view.View;

/**
 * Told each time SegmentedPageGroup shows one of its pages.
 */
public interface OnPageShownListener {
	void onPageShown(View page);
}
