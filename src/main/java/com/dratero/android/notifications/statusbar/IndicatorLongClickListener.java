/*
 * Clears notifications on a long press of an indicator dot. Indexes 1 and 2 both call clearAll on
 * the all page, and index 0, the today page, does nothing.
 */
package com.dratero.android.notifications.statusbar;

import com.dratero.android.notifications.widget.OnIndicatorLongClickListener;

class IndicatorLongClickListener  implements OnIndicatorLongClickListener{
    final ExpandedPagerController controller;
    IndicatorLongClickListener(ExpandedPagerController controller)
    {
        super();
        this.controller = controller;
    }

    public void onIndicatorLongClick(int index)
    {
        if(index == 1)
            controller.allPage.clearAll();
        else
        if(index == 2)
            controller.allPage.clearAll();
    }
}
