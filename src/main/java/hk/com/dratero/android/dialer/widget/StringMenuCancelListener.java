package hk.com.dratero.android.dialer.widget;

import android.view.View;

/**
 * The cancel button of a MenuListWindow: closes the window.
 */
class StringMenuCancelListener implements View.OnClickListener {
    final MenuListWindow window;

    StringMenuCancelListener(MenuListWindow window) {
        this.window = window;
    }

    @Override
    public void onClick(View v) {
        window.close();
    }
}
