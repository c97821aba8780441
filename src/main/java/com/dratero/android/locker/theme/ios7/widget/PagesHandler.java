/*
 * Handler for Ios7Pages, read through getReferent; message 101 fades out the main page's widget.
 * Messages are ignored once getReferent returns null.
 */
package com.dratero.android.locker.theme.ios7.widget;

import android.os.Message;
import cn.belrotor.ioslikeui.graphics.WeakHandler;

class PagesHandler extends WeakHandler {
    public PagesHandler(Ios7Pages referent) {
        super(referent);
    }

    public void handleMessage(Message msg) {
        Ios7Pages pages = (Ios7Pages) getReferent();
        if (pages != null) {
            switch (msg.what) {
            case 101:
                pages.mainPage.fadeOutWidget();
                break;
            }
        }
    }
}
