/*
 * Handler for Ios7PasscodePage messages, which are ignored once getReferent returns null. Message
 * 100002 labels the delete button "delete" while digits are entered and "cancel" when there are
 * none. Message 100004 re-enables the keypad and puts the parent Ios7Pages into lock-down status.
 */
package com.dratero.android.locker.theme.ios7.widget;

import android.os.Message;
import cn.belrotor.ioslikeui.graphics.WeakHandler;

import com.dratero.android.locker.LockerStrings;

class PasscodePageHandler extends WeakHandler {
    public PasscodePageHandler(Ios7PasscodePage referent) {
        super(referent);
    }

    public void handleMessage(Message msg) {
        Ios7PasscodePage page = (Ios7PasscodePage) getReferent();
        if (page != null) {
            switch (msg.what) {
            case 100002:
                page.deleteText.setText(page.passcodeEdits.getDigitCount() > 0 ? LockerStrings.passcode_delete : LockerStrings.passcode_cancel);
                break;
            case 100004:
                // The parent cast assumes the page sits directly inside Ios7Pages.
                page.keyPad.setEnabled(true);
                ((Ios7Pages) page.getParent()).setStatusToLockDown();
                break;
            }
        }
    }
}
