/*
 * Refreshes the search corpora and redraws the search widgets when the system reports searchable
 * or search-settings changes.
 */
package hk.com.dratero.fmquicksearch;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import hk.com.dratero.android.util.LogUtils;

public class CorporaUpdateReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Any other broadcast action is ignored, so nothing is logged or refreshed for it.
        if ("android.search.action.SEARCHABLES_CHANGED".equals(action)
                || "android.search.action.SETTINGS_CHANGED".equals(action)) {
            LogUtils.logDebug("QSB.CorporaUpdateReceiver", "onReceive(" + intent + ")");
            refreshSearchCorpora(context);
            SearchWidgetProvider.updateWidgets(context);
        }
    }

    private void refreshSearchCorpora(Context context) {
        // Goes through the application-wide QsbApplication instance obtained from the context.
        QsbApplication.getInstance(context).refreshCorpora();
    }
}
