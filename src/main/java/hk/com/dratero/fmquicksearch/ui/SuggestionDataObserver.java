package hk.com.dratero.fmquicksearch.ui;

import android.database.DataSetObserver;

/**
 * New rows are offered to a full-screen keyboard as completions.
 */
class SuggestionDataObserver extends DataSetObserver {
    private final WidgetSearchView view;

    SuggestionDataObserver(WidgetSearchView view) {
        this.view = view;
    }

    @Override
    public void onChanged() {
        view.showCompletions();
    }
}
