/*
 * Turns a tap on an indicator dot into a pager page change. The pager's selection event then makes
 * PageChangeListener mark the same dot selected.
 */
package com.dratero.android.notifications.statusbar;

import com.dratero.android.notifications.widget.OnIndicatorClickListener;

class IndicatorClickListener implements OnIndicatorClickListener {
    final ExpandedPagerController controller;
    IndicatorClickListener(ExpandedPagerController controller)
    {
        this.controller = controller;
    }

    public void onIndicatorClick(int index)
    {
        controller.pager.setCurrentItem(index);
    }
}
