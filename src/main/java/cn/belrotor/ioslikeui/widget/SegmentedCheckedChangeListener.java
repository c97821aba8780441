package cn.belrotor.ioslikeui.widget;

import android.widget.RadioGroup;

/**
 * Shows the page mapped to the checked segment, or the group's first page for an unmapped one.
 */
class SegmentedCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {
	final SegmentedPageGroup group;

	SegmentedCheckedChangeListener(SegmentedPageGroup group) {
		this.group = group;
	}

	@Override
	public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
		int index = group.idToPage.indexOfKey(checkedId);
		if (index >= 0) {
			group.showPage(group.idToPage.valueAt(index));
		} else if (group.getChildCount() > 0) {
			group.showPage(group.getChildAt(0).getId());
		}
	}
}
