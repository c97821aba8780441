package com.dratero.android.notifications.statusbar;

import com.dratero.android.notifications.widget.OnIndicatorLongClickListener;

class IndicatorLongClickListener  implements OnIndicatorLongClickListener{
    final ExpandedPagerController controller;
    IndicatorLongClickListener(ExpandedPagerController controller)
    {
        super();
        this.controller = controller;
    }

    public void onIndicatorLongClick(int i)
    {
        // A long press on index 1 or 2 clears the all page; other indices do nothing.
        if(i == 1)
            controller.allPage.clearAll();
        else
        if(i == 2)
            controller.allPage.clearAll();
    }
}
