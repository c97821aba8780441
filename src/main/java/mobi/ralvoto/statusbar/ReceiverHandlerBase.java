/*
 * A WeakHandler subtype whose only constructor takes a ReceiverController.
 */
package mobi.ralvoto.statusbar;

class ReceiverHandlerBase extends cn.belrotor.ioslikeui.graphics.WeakHandler {
    ReceiverHandlerBase(ReceiverController controller) {
        super(controller);
    }
}
