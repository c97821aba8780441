/*
 * Consumes the Enter key release only when the container's onEnterKey(1) returns false. Enter
 * key-down and every other key return false, so the view's default key handling still runs.
 */
package hk.com.dratero.android;

import android.view.KeyEvent;
import android.view.View;

class EnterKeyListener implements View.OnKeyListener {

    final WidgetGroupContainer container;

    EnterKeyListener(WidgetGroupContainer container) {
        this.container = container;
    }

    public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean result = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_ENTER:
                if ((event.getAction() == KeyEvent.ACTION_UP) && (!container.onEnterKey(1))) {
                    result = true;
                } else {
                    result = false;
                }
                break;
            default:
                result = false;
                break;
        }
        return result;
    }

}
