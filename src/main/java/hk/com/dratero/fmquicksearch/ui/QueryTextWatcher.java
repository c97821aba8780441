package hk.com.dratero.fmquicksearch.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Typing in a query box schedules a suggestion fetch; text set by the page itself does not. For
 * the widget box, a change between empty and not empty also updates the box.
 */
class QueryTextWatcher implements TextWatcher {
    private final SearchViewNew searchView;
    private final WidgetSearchView widgetView;
    private boolean wasEmpty = true;

    QueryTextWatcher(SearchViewNew view) {
        searchView = view;
        widgetView = null;
    }

    QueryTextWatcher(WidgetSearchView view) {
        searchView = null;
        widgetView = view;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (searchView != null) {
            if (searchView.updatingQuery) {
                searchView.scheduleRefresh();
            }
        } else {
            if (widgetView.ignoreTextChanges) {
                widgetView.scheduleSuggestions();
            }
            boolean empty = s.length() == 0;
            if (empty != wasEmpty) {
                wasEmpty = empty;
                widgetView.onQueryEmptyChanged(empty);
            }
        }
    }
}
