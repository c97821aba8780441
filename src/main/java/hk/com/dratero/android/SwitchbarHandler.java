package hk.com.dratero.android;

import android.os.Handler;
import android.os.Message;

/**
 * The handler the quick toggles' brightness observers are told on (the main thread).
 */
class SwitchbarHandler extends Handler {
    final SwitchbarLayout switchbar;

    SwitchbarHandler(SwitchbarLayout switchbar) {
        this.switchbar = switchbar;
    }

    /**
     * 1001 (the brightness mode) and 1002 (the level) from the brightness observers: the icon
     * reads both again.
     */
    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1001 || msg.what == 1002) {
            switchbar.updateBrightnessIcon();
        }
    }
}
