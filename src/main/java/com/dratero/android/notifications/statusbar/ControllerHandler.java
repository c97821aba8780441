/*
 * Base handler type that binds a BackgroundController as the referent BackgroundHandler reads
 * back.
 */
package com.dratero.android.notifications.statusbar;

import cn.belrotor.ioslikeui.graphics.WeakHandler;

class ControllerHandler extends WeakHandler {

    ControllerHandler(BackgroundController owner) {
        super(owner);
    }
}
