/*
 * Click handler that saves the widget layer mode and then finishes that screen, in that order.
 */
package hk.com.dratero.android.ui.ios;

import android.view.View;

class SaveAndFinishListener implements View.OnClickListener {
    final CleanUIWidgetSettings settings;

    SaveAndFinishListener(CleanUIWidgetSettings widgetSettings) {
        this.settings = widgetSettings;
    }

    @Override
    public void onClick(View v) {
        settings.saveLayerMode();
        settings.finish();
    }
}
