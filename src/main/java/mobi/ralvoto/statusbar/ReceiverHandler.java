/*
 * Routes messages to a ReceiverController: code 1000 calls dispatchAttach, code 1001 calls
 * dispatchDetach, and any other code is ignored.
 */
package mobi.ralvoto.statusbar;

import android.os.Message;

class ReceiverHandler extends ReceiverHandlerBase {
    final ReceiverController controller;

    ReceiverHandler(ReceiverController controller, ReceiverController rs) {
        super(rs);

        this.controller = controller;
    }

    @Override
    public void handleMessage(Message msg) {
        // When the referent is null, the message is dropped whatever its code.
        ReceiverController controller = (ReceiverController) getReferent();

        if (controller != null) {
            switch (msg.what) {
                case 1000: {
                    controller.dispatchAttach();

                    break;
                }
                case 1001: {
                    controller.dispatchDetach();

                    break;
                }
            }
        }
    }
}
