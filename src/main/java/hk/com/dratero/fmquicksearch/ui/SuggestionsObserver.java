package hk.com.dratero.fmquicksearch.ui;

import android.database.DataSetObserver;

/**
 * New rows are offered to a full-screen keyboard as completions.
 */
class SuggestionsObserver extends DataSetObserver {
    private final SearchViewNew view;

    SuggestionsObserver(SearchViewNew view) {
        this.view = view;
    }

    @Override
    public void onChanged() {
        view.showCompletions();
    }
}
