/*
 * Base handler type holding an ExpandedMissedPage as the referent that MissedPageHandler reads
 * back.
 */
package com.dratero.android.notifications.statusbar;

import cn.belrotor.ioslikeui.graphics.WeakHandler;

class MissedPageBaseHandler extends WeakHandler {
    MissedPageBaseHandler(ExpandedMissedPage owner) {
        super(owner);
    }
}
