/*
 * Click handler that makes the font-and-icon settings screen save its settings, whatever view was
 * clicked.
 */
package hk.com.dratero.android.ui.ios;

import android.view.View;

class FontAndIconClickListener implements View.OnClickListener {
    final FontAndIconSettings settings;

    FontAndIconClickListener(FontAndIconSettings fontSettings) {
        this.settings = fontSettings;
    }

    @Override
    public void onClick(View v) {
        settings.saveSettings();
    }
}
