/*
 * Item click handler that opens the widget-effect chooser with the current effect position as the
 * "widget_effect_position" extra. It waits for a result under request code 0 and ignores which row
 * was clicked.
 */
package hk.com.dratero.android.ui.ios;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class WidgetEffectItemClickListener implements AdapterView.OnItemClickListener {
    final CleanUIWidgetSettings settings;

    WidgetEffectItemClickListener(CleanUIWidgetSettings widgetSettings) {
        this.settings = widgetSettings;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(settings.context, WidgetEffectSettings.class);
        intent.putExtra("widget_effect_position", settings.effectPosition);
        settings.startActivityForResult(intent, 0);
    }
}
