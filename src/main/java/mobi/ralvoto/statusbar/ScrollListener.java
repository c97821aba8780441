/*
 * Handles message 1024 for a status bar view by asking it to hide its battery text when that text
 * overlaps.
 */
package mobi.ralvoto.statusbar;

import android.os.Message;

/**
 * Runs the delayed battery text check of a PhoneStatusBarView (message 1024).
 */
class ScrollListener extends SliderCallback {
    final PhoneStatusBarView view;

    ScrollListener(PhoneStatusBarView view, PhoneStatusBarView referent) {
        super(referent);
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        // When getReferent gives null, the message is ignored.
        PhoneStatusBarView v = (PhoneStatusBarView) getReferent();
        if (v != null && msg.what == 1024) {
            v.hideBatteryTextIfOverlapping();
        }
    }
}
