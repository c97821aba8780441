/*
 * Fills every placed home-screen widget with the web corpus's hint text and a tap that starts this
 * package's global-search activity. The system's onUpdate and the static updateWidgets both go
 * through update, which builds one shared pending intent and then pushes a fresh view to each
 * widget id.
 */
package hk.com.dratero.fmquicksearch;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import hk.com.dratero.android.R;

/**
 * The home-screen search box: a hint that opens the search page. updateWidgets redraws every
 * placed instance, for instance after the corpora changed.
 */
public class SearchWidgetProvider extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager manager, int[] appWidgetIds) {
        update(context, manager, appWidgetIds);
    }

    public static void updateWidgets(Context context) {
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        if (manager == null) {
            return;
        }
        int[] ids = manager.getAppWidgetIds(new ComponentName(context, SearchWidgetProvider.class));
        update(context, manager, ids);
    }

    private static void update(Context context, AppWidgetManager manager, int[] ids) {
        // With a null or empty id array there is nothing to draw, so the registry is never
        // touched.
        if (ids == null || ids.length == 0) {
            return;
        }
        // If there is no web corpus, the widget text is left empty instead of failing.
        Corpus web = QsbApplication.getInstance(context).getCorpusRegistry().getWebCorpus();
        Intent search = new Intent("android.search.action.GLOBAL_SEARCH");
        // Setting the package keeps the global-search action inside this app, so another app
        // cannot answer it.
        search.setPackage(context.getPackageName());
        search.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pi = PendingIntent.getActivity(context, 0, search,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        for (int id : ids) {
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_search_text);
            views.setTextViewText(R.id.search_widget_text, web == null ? "" : web.getHintText());
            views.setOnClickPendingIntent(R.id.search_widget_text, pi);
            manager.updateAppWidget(id, views);
        }
    }
}
