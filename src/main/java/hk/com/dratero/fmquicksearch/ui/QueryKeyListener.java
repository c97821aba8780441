package hk.com.dratero.fmquicksearch.ui;

import android.view.KeyEvent;
import android.view.View;

/**
 * Enter in a query box submits the query as a web search. The widget box also puts its keyboard
 * away once the search is started.
 */
class QueryKeyListener implements View.OnKeyListener {
    private final SearchViewNew searchView;
    private final WidgetSearchView widgetView;

    QueryKeyListener(SearchViewNew view) {
        searchView = view;
        widgetView = null;
    }

    QueryKeyListener(WidgetSearchView view) {
        searchView = null;
        widgetView = view;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_ENTER && keyCode != KeyEvent.KEYCODE_SEARCH) {
            return false;
        }
        if (event.getAction() != KeyEvent.ACTION_UP) {
            return true;
        }
        if (searchView != null) {
            return searchView.submitQuery(searchView.getSuggestionCount());
        }
        widgetView.pendingClear = true;
        return widgetView.submitQuery(keyCode);
    }
}
