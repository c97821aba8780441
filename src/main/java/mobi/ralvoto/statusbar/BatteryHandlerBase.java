/*
 * A WeakHandler subtype whose only constructor takes a BatteryController.
 */
package mobi.ralvoto.statusbar;

class BatteryHandlerBase extends cn.belrotor.ioslikeui.graphics.WeakHandler {
    BatteryHandlerBase(BatteryController controller) {
        super(controller);
    }
}
