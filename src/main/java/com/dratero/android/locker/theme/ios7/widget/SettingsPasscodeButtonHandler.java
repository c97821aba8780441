/*
 * Handler for an Ios7SettingsPasscodeButton, read through getReferent; message 100010 starts the
 * button's fade via animateFade. Unlike PasscodeButtonHandler, it does not call the base
 * handleMessage. Messages are ignored once the button reference is gone.
 */
package com.dratero.android.locker.theme.ios7.widget;

import android.os.Message;
import cn.belrotor.ioslikeui.graphics.WeakHandler;

class SettingsPasscodeButtonHandler extends WeakHandler {
    public SettingsPasscodeButtonHandler(Ios7SettingsPasscodeButton referent) {
        super(referent);
    }

    public void handleMessage(Message msg) {
        Ios7SettingsPasscodeButton button = (Ios7SettingsPasscodeButton) getReferent();
        if (button != null) {
            switch (msg.what) {
            case 100010:
                button.animateFade();
                break;
            }
        }
    }
}
