/*
 * Relays telephony events into a NetworkController. Each callback stores the new raw value in a
 * controller field, reruns the derived-state updates that value affects, and ends with updateViews
 * so the views repaint from the refreshed state. Call-state changes matter only on CDMA phones.
 */
package mobi.ralvoto.statusbar;

import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.SignalStrength;

class NetworkStateListener extends PhoneStateListener {
    final NetworkController networkController;

    NetworkStateListener(NetworkController networkController) {
        this.networkController = networkController;
    }

    @Override
    public void onSignalStrengthsChanged(SignalStrength signalStrength) {
        // The strength is stored before updateSignalLevel runs, so the recalculation reads the new
        // value.
        networkController.signalStrength = signalStrength;
        networkController.updateSignalLevel();
        networkController.updateViews();
    }

    @Override
    public void onServiceStateChanged(ServiceState serviceState) {
        networkController.serviceState = serviceState;
        networkController.updateSignalLevel();
        networkController.updateNetworkType();
        networkController.updateDataActivity();
        networkController.updateViews();
    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        // Other phones ignore call-state changes; on CDMA phones only the signal level is
        // recomputed before the views refresh.
        if (networkController.isCdmaPhone()) {
            networkController.updateSignalLevel();
            networkController.updateViews();
        }
    }

    @Override
    public void onDataConnectionStateChanged(int networkState,int networkType) {
        // Both values are written before updateNetworkType and updateDataActivity run.
        networkController.dataStatus = networkState;
        networkController.networkType = networkType;
        networkController.updateNetworkType();
        networkController.updateDataActivity();
        networkController.updateViews();
    }

    @Override
    public void onDataActivity(int direction) {
        networkController.dataActivity = direction;
        networkController.updateDataActivity();
        networkController.updateViews();
    }

}
