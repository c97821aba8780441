package hk.com.dratero.android;

import android.os.Handler;

/**
 * The handler the quick toggles' brightness observers are told on (the main thread).
 */
class SwitchbarHandler extends Handler {
    final SwitchbarLayout switchbar;

    SwitchbarHandler(SwitchbarLayout switchbar) {
        this.switchbar = switchbar;
    }
}
