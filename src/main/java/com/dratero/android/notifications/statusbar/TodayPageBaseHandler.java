/*
 * Base handler type holding an ExpandedTodayPage as the referent that TodayPageHandler reads back.
 */
package com.dratero.android.notifications.statusbar;

import cn.belrotor.ioslikeui.graphics.WeakHandler;

class TodayPageBaseHandler extends WeakHandler {
    TodayPageBaseHandler(ExpandedTodayPage owner) {
        super(owner);
    }
}
