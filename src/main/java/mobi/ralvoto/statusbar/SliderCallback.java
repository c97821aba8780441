package mobi.ralvoto.statusbar;

/**
 * Handler of a PhoneStatusBarView, read back through getReferent.
 */
class SliderCallback extends cn.belrotor.ioslikeui.graphics.WeakHandler {
    SliderCallback(PhoneStatusBarView view) {
        super(view);
    }
}
