/*
 * Keeps the shared static flag TelephonyUtils.serviceAvailable in step with the phone's service
 * state.
 */
package mobi.ralvoto.statusbar;

import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;

final class ServiceStateListener extends PhoneStateListener {

    @Override
    public void onServiceStateChanged(ServiceState serviceState) {
        // A null state, out of service or powered off gives false; any other state, including
        // emergency-only, gives true.
        if (serviceState != null) {
            switch (serviceState.getState()) {
                case ServiceState.STATE_OUT_OF_SERVICE:
                case ServiceState.STATE_POWER_OFF: {
                    TelephonyUtils.serviceAvailable = false;

                    // The return stops the true assignment below from overwriting false.
                    return;
                }
            }

            TelephonyUtils.serviceAvailable = true;
        } else {
            TelephonyUtils.serviceAvailable = false;
        }
    }
}
