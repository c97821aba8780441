/*
 * Dispatches messages to a container fetched back through getReferent. Code 101 passes arg1 to
 * applyState and is skipped when the referent is null, and every message then goes on to the base
 * handler.
 */
package hk.com.dratero.android;

import android.os.Message;

import cn.belrotor.ioslikeui.graphics.WeakHandler;

class ContainerHandler extends WeakHandler {

    public ContainerHandler(WidgetGroupContainer container) {
        super(container);
    }

    public void handleMessage(Message msg) {
        WidgetGroupContainer container = (WidgetGroupContainer) getReferent();
        switch (msg.what) {
            case 101:
                if (container != null) {
                    container.applyState(msg.arg1);
                }
                break;
            default:
                break;
        }
        super.handleMessage(msg);
    }

}
