/*
 * Collapses the status bar panel through the ReceiverController's listener when an incoming call
 * starts ringing.
 */
package mobi.ralvoto.statusbar;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

class CallStateListener extends PhoneStateListener {
    final ReceiverController controller;

    CallStateListener(ReceiverController controller) {
        this.controller = controller;
    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        switch (state) {
            case TelephonyManager.CALL_STATE_RINGING: {
                // When no listener is set, ringing has no effect; idle and off-hook states are
                // ignored.
                if (controller.listener != null) {
                    controller.listener.collapsePanel();
                }

                break;
            }
        }

        // The superclass callback runs for every state, after any collapse.
        super.onCallStateChanged(state, incomingNumber);
    }
}
