/*
 * Handles messages for a BatteryController: message code 100 becomes a call to refreshTimeText,
 * and any other code is ignored.
 */
package mobi.ralvoto.statusbar;

import android.os.Message;

class BatteryHandler extends BatteryHandlerBase {
    final BatteryController controller;

    BatteryHandler(BatteryController controller, BatteryController bs) {
        super(bs);

        this.controller = controller;
    }

    @Override
    public void handleMessage(Message msg) {
        // When getReferent returns null, the message is dropped without doing any work.
        BatteryController controller = (BatteryController) getReferent();

        if (controller != null) {
            switch (msg.what) {
                case 100: {
                    // Refresh the time label here.
                    controller.refreshTimeText();

                    break;
                }
            }
        }
    }
}
