/*
 * Handler for an Ios7PasscodeButton, read through getReferent; message 100010 advances the
 * button's fade by one step via stepFade. The base handleMessage runs first, and all messages are
 * ignored once the button reference is gone.
 */
package com.dratero.android.locker.theme.ios7.widget;

import android.os.Message;
import cn.belrotor.ioslikeui.graphics.WeakHandler;

class PasscodeButtonHandler extends WeakHandler {
    public PasscodeButtonHandler(Ios7PasscodeButton referent) {
        super(referent);
    }

    public void handleMessage(Message msg) {
        Ios7PasscodeButton button = (Ios7PasscodeButton) getReferent();
        if (button != null) {
            super.handleMessage(msg);
            switch (msg.what) {
            case 100010:
                button.stepFade();
                break;
            }
        }
    }
}
