/*
 * Click handler that closes the browser-shortcut settings activity it was built with, whichever
 * view was clicked.
 */
package hk.com.dratero.android.ui.ios;

import android.view.View;

class BrowserShortcutCloseListener implements View.OnClickListener {

    final SettingsBrowserShortcutActivity activity;

    BrowserShortcutCloseListener(SettingsBrowserShortcutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
