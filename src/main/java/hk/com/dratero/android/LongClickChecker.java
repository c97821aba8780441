package hk.com.dratero.android;

/**
 * Posted when a widget is pressed. Still pressed after the long-press time, and not taken from
 * its window meanwhile, the widget long-clicks and the press is marked handled.
 */
class LongClickChecker implements Runnable {
    final LauncherAppWidgetHostView view;
    private android.os.IBinder windowToken;

    LongClickChecker(LauncherAppWidgetHostView view) {
        this.view = view;
    }

    void rememberAttachCount() {
        windowToken = view.getWindowToken();
    }

    @Override
    public void run() {
        if (view.getParent() != null && view.hasWindowFocus()
                && windowToken == view.getWindowToken() && !view.longPressHandled) {
            if (view.performLongClick()) {
                view.longPressHandled = true;
            }
        }
    }
}
